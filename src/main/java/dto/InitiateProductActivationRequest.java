/*
 * Wraps the single installation UUID sent to begin product activation, together with a serializer
 * that writes it as element 0 through UuidSerializer and reads it back the same way. A plain
 * constructor builds requests directly. Deserialization goes through a second constructor that
 * first checks the bit recorded for element 0. The Companion and the static serializer() both
 * return the one shared serializer instance.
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

public final class InitiateProductActivationRequest {

    public final UUID installationId;

    /**
     * Used when building a request in code, and performs no presence check, unlike the mask-taking
     * constructor below.
     */
    public InitiateProductActivationRequest(UUID installationId) {

        this.installationId = installationId;
    }

    // seen has bit n set for every element n that was decoded
    public InitiateProductActivationRequest(int seen, UUID installationId) {

        // Only one element exists, so the mask is 1. seen = 0 (an empty structure) fails, and seen
        // = 1 passes.
        if (1 != (seen & 1)) {
            ArrayUtils.throwMissingFieldException(seen, 1, InitiateProductActivationRequestSerializer.descriptor);
            // Guarantees an exception even if the helper returns, so installationId is never left
            // unassigned.
            throw null;
        }

        this.installationId = installationId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof InitiateProductActivationRequest _other))
            return false;

        if (!KotlinPreconditions.areEqual(installationId, _other.installationId))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Returns the UUID's own hash, so installationId must be non-null for hashCode to succeed.
        return this.installationId.hashCode();
    }

    @Override
    public String toString() {
        return "InitiateProductActivationRequest(" +
                "installationId=" + installationId +
                ")";
    }

    public static final class InitiateProductActivationRequestSerializer
            implements PluginSerializer {

        /**
         * Initialized in its declaration, which runs before the static block, so the descriptor
         * below is built with a non-null serializer.
         */
        public final static InitiateProductActivationRequestSerializer INSTANCE =
                new InitiateProductActivationRequestSerializer();
        public static final PluginDescriptor descriptor;

        static {
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.InitiateProductActivationRequest", INSTANCE, 1
            );
            // The single element, InstallationId, takes index 0, the only index besides -1 that
            // deserialize accepts.
            descriptor.addElement("InstallationId", false);
        }

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Object deserialize(ValueDecoder decoder) {

            boolean running = true;
            UUID installationId = null;
            int seen = 0;

            PluginDescriptor desc = descriptor;
            StructureDecoder input = decoder.beginStructure(desc);
            input.decodeSequentially();

            // The loop ends on -1, so an input holding no elements leaves seen at 0 and the
            // constructor throws.
            while (running) {

                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        // The previous installationId is passed along, so a repeated element goes
                        // through the same call again; the cast matches the UUID that
                        // UuidSerializer handles.
                        installationId = (UUID) input.decodeSerializableElement(desc, 0, UuidSerializer.INSTANCE, installationId);
                        seen |= 1;
                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // Any index other than 0 or -1 ends decoding with UnknownElementException.
                        throw new UnknownElementException(index);

                }
            }

            input.endStructure(desc);

            return new InitiateProductActivationRequest(seen, installationId);
        }

        @Override
        public void serialize(ValueEncoder encoder, Object obj) {
            InitiateProductActivationRequest value = (InitiateProductActivationRequest) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            // The one element is always written, and no default handling applies.
            output.encodeSerializableElement(desc, 0, UuidSerializer.INSTANCE, value.installationId);

            output.endStructure(desc);
        }

        @Override
        public Serializer<?>[] childSerializers() {
            // Lists UuidSerializer for element 0, the same serializer used by serialize and
            // deserialize.
            return new Serializer[] { UuidSerializer.INSTANCE };
        }

        @Override
        public void noOp() {}
    }

    public static final class Companion {

        public Serializer<InitiateProductActivationRequest> serializer() {

            return InitiateProductActivationRequestSerializer.INSTANCE;
        }

        /**
         * The private constructor means only the static block below creates the Companion.
         */
        private Companion() {}
    }

    public static final Companion Companion;

    static {
        Companion = new Companion();
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<InitiateProductActivationRequest> serializer() { return Companion.serializer(); }
}
