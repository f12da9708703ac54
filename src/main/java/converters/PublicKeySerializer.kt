/*
 * Converts an RSA public key to and from PEM text. Serialize wraps the key's X.509 encoding in
 * Base64 lines between the BEGIN and END armour lines. Deserialize strips the armour and rebuilds
 * the key through an RSA KeyFactory.
 */
package converters

import java.security.KeyFactory
import java.security.PublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serial.Serializer

/**
 * An RSA public key as the hub reads it in the request's default KeyFormat.PEM: the X.509
 * SubjectPublicKeyInfo in Base64 between PEM armour lines.
 */
object PublicKeySerializer : Serializer<PublicKey> {
    private const val BEGIN = "-----BEGIN PUBLIC KEY-----"
    private const val END = "-----END PUBLIC KEY-----"

    override val descriptor = PrimitiveSerialDescriptor("converters.PublicKey", PrimitiveKind.STRING)

    /**
     * The MIME encoder breaks the Base64 text every 64 characters with a bare newline, which is
     * the PEM line length.
     */
    override fun serialize(encoder: Encoder, value: PublicKey) = encoder.encodeString(
        BEGIN + "\n" + Base64.getMimeEncoder(64, "\n".toByteArray()).encodeToString(value.encoded) + "\n" + END
    )

    override fun deserialize(decoder: Decoder): PublicKey {
        // Only the armour strings are removed, and the newlines left behind are skipped by the
        // MIME decoder, which ignores characters outside the Base64 alphabet.
        val base64 = decoder.decodeString().replace(BEGIN, "").replace(END, "")
        // A key that is not RSA, or not valid X.509, makes generatePublic throw
        // InvalidKeySpecException.
        return KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getMimeDecoder().decode(base64)))
    }
}
