/*
 * Describes a device registration made of five fields: an instance id string, an RSA public key, a
 * device model name, a key format enum and an activation method string. The first three are
 * required elements 0 to 2. keyFormat and activationMethod are optional elements 3 and 4, with
 * defaults KeyFormat.PEM and "Poll". The three-argument constructor applies these defaults, and
 * the mask constructor does too when their bits are absent. The serializer omits the optional
 * elements when they equal their defaults, unless the encoder asks for defaults. On input it
 * records each index seen in a bit mask, which the mask constructor uses to choose between the
 * decoded value and the default. The public key goes through PublicKeySerializer, and the enum
 * through a serializer built from KeyFormat.values().
 */
package dto;

import builtins.PluginDescriptor;
import builtins.PluginSerializer;
import builtins.StringValueSerializer;
import converters.PublicKeySerializer;
import descriptors.StructureDescriptor;
import encoding.StructureDecoder;
import encoding.StructureEncoder;
import encoding.ValueDecoder;
import encoding.ValueEncoder;
import factory.EnumSerializers;
import runtime.KotlinPreconditions;
import app.security.KeyFormat;
import serial.Serializer;
import serial.UnknownElementException;
import utils.ArrayUtils;

import java.security.PublicKey;

public final class RegisterInstallationRequest {

    public final String firebaseInstanceId;

    public final PublicKey rsaPublicKey;

    public final String deviceModelName;

    public final KeyFormat keyFormat;

    public final String activationMethod;


    /**
     * Builds a request in code with the optional fields fixed at PEM and "Poll"; the only other
     * way to set them is the mask constructor.
     */
    public RegisterInstallationRequest(
            String firebaseInstanceId,
            PublicKey rsaPublicKey,
            String deviceModelName
    ) {

        super();

        this.firebaseInstanceId = firebaseInstanceId;
        this.rsaPublicKey = rsaPublicKey;
        this.deviceModelName = deviceModelName;
        this.keyFormat = KeyFormat.PEM;
        this.activationMethod = "Poll";
    }


    // seen has bit n set for every element n that was decoded; optional elements fall back to defaults
    public RegisterInstallationRequest(
            int seen,
            String firebaseInstanceId,
            PublicKey rsaPublicKey,
            String deviceModelName,
            KeyFormat keyFormat,
            String activationMethod){
        super();
        // Bits 1, 2 and 4 stand for the required elements 0 to 2. With seen = 13 (elements 0, 2
        // and 3), 13 & 7 = 5, so the missing public key makes the constructor throw. The optional
        // bits 8 and 16 never affect this check.
        if (7 != (seen & 7)) {
            ArrayUtils.throwMissingFieldException(seen, 7, RegisterInstallationRequestSerializer.descriptor);
            // Keeps the required-field failure fatal even if the helper returns normally.
            throw null;
        } else {

            this.firebaseInstanceId = firebaseInstanceId;
            this.rsaPublicKey = rsaPublicKey;
            this.deviceModelName = deviceModelName;
            // Bit 8 marks element 3. With seen = 7 neither optional element was read, so keyFormat
            // becomes PEM and activationMethod becomes "Poll". With seen = 31 both decoded values
            // are kept as given.
            if ((seen & 8) == 0) {
                this.keyFormat = KeyFormat.PEM;
            } else {
                this.keyFormat = keyFormat;
            }
            // Bit 16 marks element 4. The default "Poll" is the same literal that serialize
            // compares against when deciding whether to omit the element.
            if ((seen & 16) == 0) {
                this.activationMethod = "Poll";
            } else {
                this.activationMethod = activationMethod;
            }
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other)
            return true;

        if (!(other instanceof RegisterInstallationRequest _other))
            return false;

        if (!KotlinPreconditions.areEqual(firebaseInstanceId, _other.firebaseInstanceId))
            return false;

        if (!KotlinPreconditions.areEqual(rsaPublicKey, _other.rsaPublicKey))
            return false;

        if (!KotlinPreconditions.areEqual(deviceModelName, _other.deviceModelName))
            return false;

        // keyFormat is an enum, so an identity comparison is enough here.
        if (keyFormat != _other.keyFormat)
            return false;

        if (!KotlinPreconditions.areEqual(activationMethod, _other.activationMethod))
            return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds all five fields with a multiply-by-31 chain. Every field is dereferenced, so all
        // five must be non-null for hashCode to succeed.
        int i1 = this.firebaseInstanceId.hashCode() * 31;
        int i2 = (i1 + this.rsaPublicKey.hashCode()) * 31;
        int i3 = (i2 + this.deviceModelName.hashCode()) * 31;
        int i4 = (i3 + this.keyFormat.hashCode()) * 31;
        return i4 + this.activationMethod.hashCode();
    }

    @Override
    public String toString() {
        return "RegisterInstallationRequest("
                + "firebaseInstanceId=" + this.firebaseInstanceId
                + ", rsaPublicKey=" + this.rsaPublicKey
                + ", deviceModelName=" + this.deviceModelName
                + ", keyFormat=" + this.keyFormat
                + ", activationMethod=" + this.activationMethod
                + ")";
    }

    public static final class Companion {

        public Serializer<RegisterInstallationRequest> serializer(
        ) { return RegisterInstallationRequestSerializer.INSTANCE;}

        public Companion() {
            super();
        }
    }

    public static final RegisterInstallationRequest.Companion Companion;

    public static final class RegisterInstallationRequestSerializer
            implements PluginSerializer {

        public static final RegisterInstallationRequestSerializer INSTANCE;
        public static final PluginDescriptor descriptor;

        @Override
        public Serializer<?>[] childSerializers() {
            // Five serializers in element order. Index 3 is obtained from
            // EnumSerializers.enumSerializer(KeyFormat.values()) on each call, the same way
            // serialize and deserialize obtain it.
            Serializer[] serializers = new Serializer[5];

            serializers[0] = StringValueSerializer.INSTANCE;
            serializers[1] = PublicKeySerializer.INSTANCE;
            serializers[2] = StringValueSerializer.INSTANCE;
            serializers[3] = EnumSerializers.enumSerializer(KeyFormat.values());
            serializers[4] = StringValueSerializer.INSTANCE;

            return serializers;
        }

        @Override
        public void noOp() {}

        @Override
        public StructureDescriptor getDescriptor() {
            return descriptor;
        }


        /**
         * Declare serialization.
         * @param encoder encoder to write to
         * @param obj RegisterInstallationRequest
         */
        @Override public void serialize(ValueEncoder encoder,
                                        Object obj) {
            RegisterInstallationRequest value = (RegisterInstallationRequest) obj;

            PluginDescriptor desc = descriptor;
            StructureEncoder output = encoder.beginStructure(desc);

            // The three required elements are always written, in index order.
            output.encodeStringElement(desc, 0, value.firebaseInstanceId);
            output.encodeSerializableElement(desc, 1, PublicKeySerializer.INSTANCE, value.rsaPublicKey);
            output.encodeStringElement(desc, 2, value.deviceModelName);

            // optional elements are written only when they differ from the default or defaults are requested
            if (output.shouldEncodeElementDefault(desc, 3) || value.keyFormat != KeyFormat.PEM) {
                // For example, with keyFormat = PEM and an encoder that does not ask for defaults,
                // element 3 is skipped. A later decode then leaves bit 8 clear, and the
                // constructor restores PEM.
                output.encodeSerializableElement(desc, 3, EnumSerializers.enumSerializer(KeyFormat.values()), value.keyFormat);
            }
            // A request built with the three-argument constructor has activationMethod "Poll", so
            // element 4 is left out unless the encoder asks for defaults.
            if (output.shouldEncodeElementDefault(desc, 4) || !KotlinPreconditions.areEqual(value.activationMethod, "Poll")) {
                output.encodeStringElement(desc, 4, value.activationMethod);
            }

            output.endStructure(desc);
        }

        /**
         * Declare deserialization.
         * @param decoder decoder to read from
         * @return RegisterInstallationRequest
         */
        @Override
        public Object deserialize(ValueDecoder decoder) {
            boolean running = true;
            int seen = 0;

            String firebaseInstanceId = null;
            // rsaPublicKey and keyFormat are held as Object and cast to PublicKey and KeyFormat
            // only at the constructor call.
            Object rsaPublicKey = null;
            String deviceModelName = null;
            Object keyFormat = null;
            String activationMethod = null;

            PluginDescriptor desc = descriptor;
            StructureDecoder dec = decoder.beginStructure(desc);
            dec.decodeSequentially();

            // Elements may come in any order, and the optional ones may be absent. The loop ends
            // only on -1, and each case ORs its own bit (1, 2, 4, 8 or 16) into seen.
            while (running) {

                int index = dec.decodeElementIndex(desc);
                switch (index) {
                    case 0:
                        firebaseInstanceId = dec.decodeStringElement(desc, 0);

                        seen |= 1;
                        break;

                    case 1:
                        rsaPublicKey = dec.decodeSerializableElement(desc, 1, PublicKeySerializer.INSTANCE, rsaPublicKey);

                        seen |= 2;
                        break;

                    case 2:
                        deviceModelName = dec.decodeStringElement(desc, 2);

                        seen |= 4;
                        break;

                    case 3:
                        // Passes the previous keyFormat in case the element repeats, using a
                        // KeyFormat serializer obtained the same way as in serialize.
                        keyFormat = dec.decodeSerializableElement(desc, 3, EnumSerializers.enumSerializer(
                                    KeyFormat.values()), keyFormat);

                        seen |= 8;
                        break;

                    case 4:
                        activationMethod = dec.decodeStringElement(desc, 4);

                        seen |= 16;
                        break;

                    case -1:
                        running = false;
                        break;

                    default:
                        // An index such as 5, beyond the five declared elements, ends decoding
                        // with UnknownElementException.
                        throw new UnknownElementException(index);
                }
            }

            dec.endStructure(desc);

            // The mask lets the constructor both enforce elements 0 to 2 and pick defaults for
            // elements 3 and 4 whose bits are missing.
            return new RegisterInstallationRequest(seen, firebaseInstanceId, (PublicKey) rsaPublicKey,
                    deviceModelName, (KeyFormat) keyFormat, activationMethod);
        }

        static {
            RegisterInstallationRequest.RegisterInstallationRequestSerializer
                    serializer = new RegisterInstallationRequest.RegisterInstallationRequestSerializer();

            // INSTANCE is assigned before the descriptor is built, and the descriptor constructor
            // receives the same serializer.
            INSTANCE = serializer;
            descriptor = new PluginDescriptor(
                    "com.seldevik.assignmentpro.entities.dto.RegisterInstallationRequest",
                    serializer, 5);
            descriptor.addElement("FirebaseInstanceId", false);
            descriptor.addElement("RsaPublicKey", false);
            descriptor.addElement("DeviceModelName", false);
            // The true flag goes only to KeyFormat and ActivationMethod, the two elements with
            // defaults that serialize may omit and the mask constructor may fill in.
            descriptor.addElement("KeyFormat", true);
            descriptor.addElement("ActivationMethod", true);
        }
    }

    static {
        Companion = new RegisterInstallationRequest.Companion();
    }

    // Kotlin callers write X.serializer(), which Java offers only as a static method
    public static Serializer<RegisterInstallationRequest> serializer() { return Companion.serializer(); }
}
