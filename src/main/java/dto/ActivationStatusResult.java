/*
 * Carries an activation flag and an optional credentials object, and pairs them with a
 * hand-written serializer that maps the two fields to elements 0 and 1 of a two-element
 * descriptor. Deserialization walks the element indices reported by the decoder and records each
 * one it sees as a bit in a mask. It then hands the mask to the bit-checking constructor, which
 * rejects the result unless both bits are set. Serialization writes the two elements in the same
 * index order. The Companion and the static serializer() both return the one shared serializer
 * instance.
 */
package dto;

import builtins.BooleanValueSerializer;
import builtins.DetectionReport;
import builtins.PluginDescriptor;
import builtins.PluginSerializer;
import descriptors.StructureDescriptor;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import encoding.ValueDecoder;
import encoding.ValueEncoder;
import runtime.KotlinPreconditions;
import serial.Serializer;
import serial.UnknownElementException;
import utils.ArrayUtils;

/**
 * Product activation status class
 */
public final class ActivationStatusResult {

    public final boolean isActivated;

    public final ActivationSuccessResultCredentials credentials;

    // seen has bit n set for every element n that was decoded
    public ActivationStatusResult(int seen, boolean isActivated, ActivationSuccessResultCredentials credentials) {

        // Both required bits must be present. With seen = 1 (only IsActivated read), 1 & 3 = 1 and
        // the check fails; with seen = 3 it passes. Higher bits are masked away and never affect
        // the check.
        if (3 != (seen & 3)) {
            ArrayUtils.throwMissingFieldException(seen, 3, ActivationStatusResultSerializer.descriptor);
            // If throwMissingFieldException ever returns, throw null raises a
            // NullPointerException, so the final fields are never assigned from an incomplete
            // decode; it also tells the compiler this branch does not fall through.
            throw null;
        }

        this.isActivated = isActivated;
        this.credentials = credentials;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof ActivationStatusResult _other))
            return false;

        if (isActivated != _other.isActivated)
            return false;

        if (!KotlinPreconditions.areEqual(credentials, _other.credentials))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // credentials may be null and then contributes 0. A deactivated result without credentials
        // hashes to 0, and an activated one to 1 * 31 + 0 = 31.
        int result = this.isActivated ? 1 : 0;
        result = (result * 31) + (this.credentials == null ? 0 : this.credentials.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "ActivationStatusResult(" +
                "isActivated=" + isActivated +
                ", credentials=" + credentials +
                ")";
    }

    public static final class ActivationStatusResultSerializer implements PluginSerializer {

        public static final ActivationStatusResultSerializer INSTANCE;
        public static final PluginDescriptor descriptor;

        static {
            // INSTANCE is assigned first because the descriptor constructor receives it as an
            // argument.
            INSTANCE = new ActivationStatusResultSerializer();
            descriptor = new PluginDescriptor("com.seldevik.assignmentpro.entities.dto.ActivationStatusResult", INSTANCE, 2);
            // The call order of the two addElement calls fixes indices 0 and 1, which serialize
            // and deserialize use. Both elements get false, unlike the true that
            // RegisterInstallationRequest gives only to its elements with defaults.
            descriptor.addElement("IsActivated", false);
            descriptor.addElement("Credentials", false);
        }

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Serializer<?>[] childSerializers() {
            // The serializers are listed in element order. The credentials serializer is wrapped
            // in DetectionReport, matching element 1 being the element read and written through
            // the nullable calls.
            return new Serializer[] {
                    BooleanValueSerializer.INSTANCE,
                    new DetectionReport<>(ActivationSuccessResultCredentials.ActivationSuccessResultCredentialsSerializer.INSTANCE)
            };
        }

        @Override
        public Object deserialize(ValueDecoder decoder) {
            boolean running = true;
            int seen = 0;

            PluginDescriptor desc = descriptor;
            // Every element read goes through input, and endStructure must later be called with
            // the same descriptor.
            StructureDecoder input = decoder.beginStructure(desc);
            input.decodeSequentially();

            boolean isActivated = false;
            ActivationSuccessResultCredentials credentials = null;
            // The loop runs until the decoder reports -1. Elements may arrive in any order or
            // repeat; a repeated element overwrites the earlier value, and ORing sets its bit
            // again without harm.
            while (running) {

                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        isActivated = input.decodeBooleanElement(desc, 0);
                        seen |= 1;
                        break;

                    case 1:
                        // The current credentials value is passed in as the previous value. A null
                        // result still sets the bit with value 2, so an explicit null counts as
                        // present.
                        credentials = (ActivationSuccessResultCredentials) input.decodeNullableSerializableElement(desc, 1, ActivationSuccessResultCredentials.ActivationSuccessResultCredentialsSerializer.INSTANCE, credentials);
                        seen |= 2;
                        break;

                    case -1:
                        running = false;
                        break;

                    // Any index other than 0, 1 or -1 aborts decoding with UnknownElementException
                    // before endStructure is reached.
                    default:
                        throw new UnknownElementException(index);

                }
            }

            input.endStructure(desc);

            // If either element was absent, the mask lacks its bit and the constructor throws, so
            // a partial structure never yields an instance.
            return new ActivationStatusResult(seen, isActivated, credentials);
        }

        @Override
        public void serialize(ValueEncoder encoder, Object obj) {
            ActivationStatusResult value = (ActivationStatusResult) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            // Both elements are always written, credentials included even when null.
            output.encodeBooleanElement(desc, 0, value.isActivated);
            output.encodeNullableSerializableElement(desc, 1, ActivationSuccessResultCredentials.ActivationSuccessResultCredentialsSerializer.INSTANCE, value.credentials);

            output.endStructure(desc);
        }

        @Override
        public void noOp() {}
    }

    public static final class Companion {

        public Serializer<ActivationStatusResult> serializer() {

            return ActivationStatusResultSerializer.INSTANCE;
        }

        public Companion() {

        }
    }

    public static final Companion Companion;

    static {
        Companion = new Companion();
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<ActivationStatusResult> serializer() { return Companion.serializer(); }
}
