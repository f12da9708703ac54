/*
 * Pairs an instance id string with an installation UUID. A two-argument constructor builds
 * requests in code, while a mask-checking constructor serves deserialization and throws unless
 * both elements 0 and 1 were read. The nested serializer writes the string and then the UUID
 * through UuidSerializer. It reads them back by index in any order, setting the bits 1 and 2 of
 * its mask as it goes. Companion.serializer() and the static serializer() return the single
 * INSTANCE created in the serializer's static block.
 */
package dto;

import builtins.PluginDescriptor;
import builtins.PluginSerializer;
import builtins.StringValueSerializer;
import converters.UuidSerializer;
import descriptors.StructureDescriptor;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import encoding.ValueDecoder;
import encoding.ValueEncoder;
import runtime.KotlinPreconditions;
import serial.Serializer;
import serial.UnknownElementException;
import utils.ArrayUtils;

import java.util.UUID;

public final class UpdateFirebaseInstanceIdRequest {

    public final String firebaseInstanceId;

    public final UUID installationId;


    /**
     * Builds a request directly with no presence check; hashCode later dereferences both values,
     * so both should be non-null.
     */
    public UpdateFirebaseInstanceIdRequest(String firebaseInstanceId, UUID installationId) {
        super();

        this.firebaseInstanceId = firebaseInstanceId;
        this.installationId = installationId;
    }

    // seen has bit n set for every element n that was decoded
    public UpdateFirebaseInstanceIdRequest(int seen, String firebaseInstanceId, UUID installationId) {
        super();
        // seen = 2 (only the UUID decoded) gives 2 & 3 = 2, so a request lacking the instance id
        // string is rejected.
        if (3 != (seen & 3)) {
            ArrayUtils.throwMissingFieldException(seen, 3, UpdateFirebaseInstanceIdRequestSerializer.descriptor);
            // Construction cannot complete past this point, even if the helper returns.
            throw null;
        } else {
            this.firebaseInstanceId = firebaseInstanceId;
            this.installationId = installationId;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof UpdateFirebaseInstanceIdRequest)) {
            return false;
        } else {
            UpdateFirebaseInstanceIdRequest that = (UpdateFirebaseInstanceIdRequest) other;
            // Compares the strings first and checks the UUIDs only when the strings match,
            // returning false at the first difference.
            return !KotlinPreconditions.areEqual(this.firebaseInstanceId, that.firebaseInstanceId) ?
                    false : KotlinPreconditions.areEqual(this.installationId, that.installationId);
        }
    }

    @Override
    public int hashCode() {
        // Equivalent to 31 * firebaseInstanceId.hashCode() + installationId.hashCode().
        int result = this.firebaseInstanceId.hashCode() * 31;
        return result + this.installationId.hashCode();
    }

    @Override
    public String toString() {
        return "UpdateFirebaseInstanceIdRequest("
                + "firebaseInstanceId=" + this.firebaseInstanceId
                + ", installationId=" + this.installationId
                + ")";
    }


    public static final class Companion {

        public Serializer<UpdateFirebaseInstanceIdRequest> serializer() {
            return UpdateFirebaseInstanceIdRequestSerializer.INSTANCE;
        }

        public Companion() {
            super();
        }
    }

    public static final UpdateFirebaseInstanceIdRequest.Companion Companion;

    static {
        Companion = new UpdateFirebaseInstanceIdRequest.Companion();
    }

    public static final class UpdateFirebaseInstanceIdRequestSerializer
            implements PluginSerializer {
        public static final UpdateFirebaseInstanceIdRequest.UpdateFirebaseInstanceIdRequestSerializer INSTANCE;
        public static final PluginDescriptor descriptor;

        @Override
        public Serializer<?>[] childSerializers() {
            // Index 0 takes a String serializer and index 1 takes UuidSerializer, matching the
            // order of the addElement calls in the static block.
            Serializer[] serializers = new Serializer[2];
            serializers[0] = StringValueSerializer.INSTANCE;
            serializers[1] = UuidSerializer.INSTANCE;
            return serializers;
        }

        @Override
        public void noOp() { }

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }


        /**
         * Declare serialization.
         * @param encoder encoder to write to
         * @param obj UpdateFirebaseInstanceIdRequest
         */
        @Override
        public void serialize(ValueEncoder encoder,
                              Object obj) {
            UpdateFirebaseInstanceIdRequest value = (UpdateFirebaseInstanceIdRequest) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            // The string is written before the UUID, matching descriptor indices 0 and 1.
            output.encodeStringElement(desc, 0, value.firebaseInstanceId);
            output.encodeSerializableElement(desc, 1, UuidSerializer.INSTANCE, value.installationId);
            output.endStructure(desc);
        }

        /**
         * Declare deserialization.
         * @param decoder decoder to read from
         * @return UpdateFirebaseInstanceIdRequest
         */
        @Override
        public Object deserialize(ValueDecoder decoder) {
            boolean running = true;
            int seen = 0;

            // installationId stays an Object until it is cast to UUID at the constructor call.
            Object installationId = null;
            String firebaseInstanceId = null;

            PluginDescriptor desc = descriptor;
            StructureDecoder dec = decoder.beginStructure(desc);
            dec.decodeSequentially();

            // An input carrying InstallationId before FirebaseInstanceId still fills both locals,
            // since each case writes its own variable and bit, and the loop stops only on -1.
            while (running) {

                int index = dec.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        firebaseInstanceId = dec.decodeStringElement(desc, 0);

                        seen |= 1;
                        break;

                    case 1:
                        // The previous installationId is passed in, so a repeated element is
                        // decoded again through the same serializer.
                        installationId = dec.decodeSerializableElement(desc, 1, UuidSerializer.INSTANCE, installationId);

                        seen |= 2;
                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // Any index other than 0, 1 or -1 ends decoding with
                        // UnknownElementException.
                        throw new UnknownElementException(index);
                }
            }

            dec.endStructure(desc);

            // Only a mask with both low bits set, such as 3, yields a request; any other makes the
            // constructor throw.
            return new UpdateFirebaseInstanceIdRequest(seen, firebaseInstanceId, (UUID) installationId);
        }


        static {
            UpdateFirebaseInstanceIdRequest.UpdateFirebaseInstanceIdRequestSerializer out =
                    new UpdateFirebaseInstanceIdRequest.UpdateFirebaseInstanceIdRequestSerializer();

            // INSTANCE is set before the descriptor, which receives the same serializer object.
            INSTANCE = out;
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.UpdateFirebaseInstanceIdRequest",
                    out, 2);
            // FirebaseInstanceId takes index 0 and InstallationId index 1. Both are added with
            // false, and the mask constructor demands both.
            descriptor.addElement("FirebaseInstanceId", false);
            descriptor.addElement("InstallationId", false);
        }
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<UpdateFirebaseInstanceIdRequest> serializer() { return Companion.serializer(); }
}
