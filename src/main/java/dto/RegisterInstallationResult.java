/*
 * Wraps the installation UUID returned by registration, encoded as the single element 0 through
 * UuidSerializer. The nested serializer reads elements by index, records element 0 in a bit mask
 * and builds the result through the only constructor, which throws when that bit is missing.
 * Instances are therefore built only by passing a mask, as deserialize does. Serialization writes
 * the UUID once between beginStructure and endStructure. Companion.serializer() and the static
 * serializer() both return the shared INSTANCE set up in the serializer's static block.
 */
package dto;

import builtins.PluginDescriptor;
import builtins.PluginSerializer;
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

public final class RegisterInstallationResult {

    public final UUID installationId;


    // seen has bit n set for every element n that was decoded
    public RegisterInstallationResult(int seen, UUID installationId) {
        super();
        // Requires bit 1. A structure without an InstallationId element leaves seen at 0, and 0 &
        // 1 = 0 triggers the missing-field path.
        if (1 != (seen & 1)) {
            ArrayUtils.throwMissingFieldException(seen, 1, RegisterInstallationResultSerializer.descriptor);
            // Even if the helper returns, this throw keeps installationId from being left
            // unassigned.
            throw null;
        } else {
            this.installationId = installationId;
        }
    }


    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegisterInstallationResult)) {
            return false;
        } else {
            RegisterInstallationResult that = (RegisterInstallationResult) other;
            // Once the type matches, equality depends only on installationId.
            return KotlinPreconditions.areEqual(this.installationId, that.installationId);
        }
    }

    @Override
    public int hashCode() {
        // Delegates to the UUID's hash, so installationId must be non-null here.
        return this.installationId.hashCode();
    }

    @Override
    public String toString() {
        return "RegisterInstallationResult(" +
                "installationId=" + this.installationId +
                ")";
    }


    public static final class Companion {

        public Serializer<RegisterInstallationResult> serializer() {
            return RegisterInstallationResultSerializer.INSTANCE;
        }

        public Companion() {
            super();
        }
    }

    public static final RegisterInstallationResult.Companion Companion;

    static {
        Companion = new RegisterInstallationResult.Companion();
    }

    public static final class RegisterInstallationResultSerializer
            implements PluginSerializer {

        public static final RegisterInstallationResult.RegisterInstallationResultSerializer INSTANCE;
        public static final PluginDescriptor descriptor;

        @Override
        public Serializer<?>[] childSerializers() {
            // The array has one slot, for element 0, holding the same UuidSerializer used in both
            // directions.
            Serializer[] serializers = new Serializer[1];
            serializers[0] = UuidSerializer.INSTANCE;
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
         * @param obj RegisterInstallationResult
         */
        @Override
        public void serialize(ValueEncoder encoder,
                              Object obj) {
            RegisterInstallationResult value = (RegisterInstallationResult) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            // The UUID is written with the same UuidSerializer that deserialize reads it back
            // with.
            output.encodeSerializableElement(desc, 0, UuidSerializer.INSTANCE, value.installationId);
            output.endStructure(desc);
        }

        /**
         * Declare deserialization.
         * @param decoder decoder to read from
         * @return RegisterInstallationResult
         */
        @Override
        public Object deserialize(ValueDecoder decoder) {
            boolean running = true;
            int seen = 0;
            // Held as Object and cast to UUID only when the constructor is called.
            Object installationId = null;

            PluginDescriptor desc = descriptor;
            StructureDecoder dec = decoder.beginStructure(desc);
            dec.decodeSequentially();

            // The loop runs until -1. Repeats of element 0 pass the earlier value back in and set
            // the same bit again.
            while (running) {

                int index = dec.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        installationId = dec.decodeSerializableElement(desc, 0, UuidSerializer.INSTANCE, installationId);

                        seen |= 1;
                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // Any index other than 0 or -1 aborts decoding before endStructure.
                        throw new UnknownElementException(index);
                }
            }

            dec.endStructure(desc);

            // A decode that never met element 0 reaches here with seen = 0, and the constructor
            // throws.
            return new RegisterInstallationResult(seen, (UUID) installationId);
        }


        static {
            RegisterInstallationResult.RegisterInstallationResultSerializer out =
                    new RegisterInstallationResult.RegisterInstallationResultSerializer();

            // INSTANCE is assigned before the descriptor, which is given the same serializer
            // object.
            INSTANCE = out;
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.RegisterInstallationResult",
                    out, 1);
            // Added with false, like the other required elements in these classes, while only
            // elements with defaults get true.
            descriptor.addElement("InstallationId", false);
        }
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<RegisterInstallationResult> serializer() { return Companion.serializer(); }
}
