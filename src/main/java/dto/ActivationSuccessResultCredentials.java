/*
 * Holds the two strings returned with a successful activation, loginUrl and authorizationToken,
 * and supplies a singleton serializer that maps them to descriptor elements 0 and 1. Decoding
 * collects each element index it meets into a bit mask and passes that mask to the checking
 * constructor, which throws unless both strings were read. Encoding writes both strings in index
 * order. ActivationStatusResult reaches this type through its Credentials element and uses
 * INSTANCE directly. There is no static serializer() shortcut here, only Companion.serializer().
 */
package dto;

import builtins.PluginDescriptor;
import builtins.PluginSerializer;
import builtins.StringValueSerializer;
import descriptors.StructureDescriptor;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import encoding.ValueDecoder;
import encoding.ValueEncoder;
import runtime.KotlinPreconditions;
import serial.Serializer;
import serial.UnknownElementException;
import utils.ArrayUtils;

public final class ActivationSuccessResultCredentials {

    public final String loginUrl;

    public final String authorizationToken;

    // seen has bit n set for every element n that was decoded
    public ActivationSuccessResultCredentials(int seen, String loginUrl, String authorizationToken) {

        // With seen = 2 (only the token read), 2 & 3 = 2 and the constructor throws. The fields
        // are stored only when seen & 3 = 3.
        if (3 != (seen & 3)) {
            ArrayUtils.throwMissingFieldException(seen, 3, ActivationSuccessResultCredentialsSerializer.descriptor);
            // Should the helper return instead of throwing, throw null still stops construction
            // with a NullPointerException and satisfies the compiler's definite-assignment check
            // on the final fields.
            throw null;
        }

        this.loginUrl = loginUrl;
        this.authorizationToken = authorizationToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof ActivationSuccessResultCredentials _other))
            return false;

        if (!KotlinPreconditions.areEqual(loginUrl, _other.loginUrl))
            return false;

        if (!KotlinPreconditions.areEqual(authorizationToken, _other.authorizationToken))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Computes loginUrl.hashCode() * 31 + authorizationToken.hashCode(). Both strings are
        // dereferenced, so hashCode needs both to be non-null.
        int result = this.loginUrl.hashCode() * 31;
        return this.authorizationToken.hashCode() + result;
    }

    @Override
    public String toString() {
        return "ActivationSuccessResultCredentials(" +
                "loginUrl=" + loginUrl +
                ", authorizationToken=" + authorizationToken +
                ")";
    }

    public static final class ActivationSuccessResultCredentialsSerializer
            implements PluginSerializer {

        /**
         * The declaration initializer runs before the static block below, so the descriptor
         * constructor already receives this instance.
         */
        public final static ActivationSuccessResultCredentialsSerializer INSTANCE =
                new ActivationSuccessResultCredentialsSerializer();
        public static final PluginDescriptor descriptor;

        static {
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.ActivationSuccessResultCredentials", INSTANCE, 2
            );
            // LoginUrl becomes index 0 and AuthorizationToken index 1, the indices the switch in
            // deserialize and the encode calls rely on.
            descriptor.addElement("LoginUrl", false);
            descriptor.addElement("AuthorizationToken", false);
        }

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }

        @Override
        public Serializer<?>[] childSerializers() {
            // Supplies one String serializer per element, in index order.
            return new Serializer[] { StringValueSerializer.INSTANCE, StringValueSerializer.INSTANCE };
        }

        @Override
        public Object deserialize(ValueDecoder decoder) {

            boolean running = true;
            String loginUrl = null;
            String authorizationToken = null;

            int bitMask = 0;

            PluginDescriptor desc = descriptor;
            StructureDecoder input = decoder.beginStructure(desc);
            input.decodeSequentially();

            // The loop ends only on -1. A repeated index replaces the earlier string, because both
            // cases use decodeStringElement and only OR their bit again.
            while (running) {
                int index = input.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        loginUrl = input.decodeStringElement(desc, 0);
                        bitMask |= 1;
                        break;

                    case 1:
                        authorizationToken = input.decodeStringElement(desc, 1);
                        bitMask |= 2;
                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // An index outside 0, 1 and -1 stops decoding with
                        // UnknownElementException, and endStructure is not called.
                        throw new UnknownElementException(index);
                }
            }

            input.endStructure(desc);

            // Any mask other than one with both low bits set makes this constructor throw instead
            // of returning an object with null strings.
            return new ActivationSuccessResultCredentials(bitMask, loginUrl, authorizationToken);
        }

        @Override
        public void serialize(ValueEncoder encoder, Object obj) {
            ActivationSuccessResultCredentials value = (ActivationSuccessResultCredentials) obj;

            PluginDescriptor desc = descriptor;

            StructureEncoder output = encoder.beginStructure(desc);

            // The strings are written in the descriptor's index order, between beginStructure and
            // endStructure on the same descriptor.
            output.encodeStringElement(desc, 0, value.loginUrl);
            output.encodeStringElement(desc, 1, value.authorizationToken);

            output.endStructure(desc);
        }

        @Override
        public void noOp() {}
    }

    public static final class Companion {

        public Serializer<ActivationSuccessResultCredentials> serializer() {

            return ActivationSuccessResultCredentialsSerializer.INSTANCE;
        }

        /**
         * The private constructor leaves the static block below as the only place a Companion is
         * created.
         */
        private Companion() {}
    }

    public static final Companion Companion;

    static {
        Companion = new Companion();
    }
}
