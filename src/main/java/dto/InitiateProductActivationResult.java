/*
 * Holds the reply to an activation start: an activation code string and a Timestamp expiry. These
 * are serialized as elements 0 and 1 of the descriptor, where element 1 carries the name Expires
 * rather than the field name. The nested serializer decodes elements by index into locals, tracks
 * which ones were seen in a bit mask and builds the object through the checking constructor, which
 * throws unless both are present. Timestamp values go through TimestampSerializer in both
 * directions, and childSerializers lists the same two serializers in index order.
 */
package dto;

import builtins.PluginDescriptor;
import builtins.PluginSerializer;
import builtins.StringValueSerializer;
import datetime.Timestamp;
import datetimeserializers.TimestampSerializer;
import descriptors.StructureDescriptor;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import encoding.ValueDecoder;
import encoding.ValueEncoder;
import runtime.KotlinPreconditions;
import serial.Serializer;
import serial.UnknownElementException;
import utils.ArrayUtils;

public final class InitiateProductActivationResult {

    public final String activationCode;

    public final Timestamp expiration;

    // seen has bit n set for every element n that was decoded
    public InitiateProductActivationResult(int seen, String activationCode, Timestamp expiration) {
        // seen = 1 means the code arrived but no Expires element did. Since 1 & 3 = 1, decoding
        // fails instead of producing a null expiration.
        if (3 != (seen & 3)) {
            ArrayUtils.throwMissingFieldException(seen, 3, InitiateProductActivationResultSerializer.descriptor);
            // Ensures the constructor cannot finish without both final fields, even if the helper
            // does not throw.
            throw null;
        }

        this.activationCode = activationCode;
        this.expiration = expiration;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof InitiateProductActivationResult _other))
            return false;

        if (!KotlinPreconditions.areEqual(activationCode, _other.activationCode))
            return false;

        if (!KotlinPreconditions.areEqual(expiration, _other.expiration))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computes activationCode.hashCode() * 31 + expiration.hashCode(); both fields are
        // dereferenced, so they must be non-null.
        int result = this.activationCode.hashCode() * 31;
        return this.expiration.hashCode() + result;
    }

    @Override
    public String toString() {
        return "InitiateProductActivationResult(" +
                "activationCode=" + activationCode +
                ", expiration=" + expiration +
                ")";
    }

    public static final class InitiateProductActivationResultSerializer
            implements PluginSerializer {

        public static final InitiateProductActivationResultSerializer INSTANCE;
        public static final PluginDescriptor descriptor;

        static {
            // INSTANCE is set before the descriptor because the descriptor constructor is handed
            // the instance.
            INSTANCE = new InitiateProductActivationResultSerializer();
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.InitiateProductActivationResult", INSTANCE, 2
            );
            descriptor.addElement("ActivationCode", false);
            // The encoded name Expires differs from the field name expiration. serialize and
            // deserialize refer to it only by index 1, so renaming the field leaves the encoded
            // name unchanged.
            descriptor.addElement("Expires", false);
        }

        @Override
        public Serializer<?>[] childSerializers() {
            return new Serializer[] {
                    StringValueSerializer.INSTANCE,
                    TimestampSerializer.INSTANCE
            };
        }

        @Override
        public Object deserialize(ValueDecoder decoder) {

            boolean running = true;
            String activationCode = null;
            Timestamp expiration = null;

            int seen = 0;

            PluginDescriptor desc = descriptor;
            StructureDecoder input = decoder.beginStructure(desc);
            input.decodeSequentially();

            // The loop runs until decodeElementIndex returns -1, accepting the two elements in
            // either order.
            while (running) {

                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        activationCode = input.decodeStringElement(desc, 0);
                        seen |= 1;

                        break;

                    case 1:
                        // The prior expiration is passed in, and the cast to Timestamp matches the
                        // type TimestampSerializer produces in encode.
                        expiration = (Timestamp) input.decodeSerializableElement(desc, 1, TimestampSerializer.INSTANCE, expiration);
                        seen |= 2;

                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // An unexpected index aborts decoding before endStructure.
                        throw new UnknownElementException(index);

                }
            }

            input.endStructure(desc);

            // Both bits must be set, so seen = 3 is the only low-bit combination that returns an
            // instance.
            return new InitiateProductActivationResult(seen, activationCode, expiration);
        }

        @Override
        public void serialize(ValueEncoder encoder, Object obj) {
            InitiateProductActivationResult value = (InitiateProductActivationResult) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            output.encodeStringElement(desc, 0, value.activationCode);
            // Timestamp is written with the same TimestampSerializer that deserialize reads it
            // back with, keeping the two directions matched.
            output.encodeSerializableElement(desc, 1, TimestampSerializer.INSTANCE, value.expiration);

            output.endStructure(desc);
        }

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public void noOp() {}
    }

    public static final class Companion {

        public Serializer<InitiateProductActivationResult> serializer() {

            return InitiateProductActivationResultSerializer.INSTANCE;
        }

        /**
         * The private constructor means the static block below is the sole creator of the
         * Companion.
         */
        private Companion() {}
    }

    public static final Companion Companion;

    static {
        Companion = new Companion();
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<InitiateProductActivationResult> serializer() { return Companion.serializer(); }
}
