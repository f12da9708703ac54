/*
 * Writes a UUID as its toString text and reads it back with UUID.fromString, under a primitive
 * string descriptor.
 */
package converters

import java.util.UUID
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serial.Serializer

/** A UUID as its canonical text, e.g. "123e4567-e89b-12d3-a456-426614174000". */
object UuidSerializer : Serializer<UUID> {
    override val descriptor = PrimitiveSerialDescriptor("converters.UUID", PrimitiveKind.STRING)

    override fun serialize(encoder: Encoder, value: UUID) = encoder.encodeString(value.toString())

    /**
     * Text that is not in UUID form makes fromString throw IllegalArgumentException.
     */
    override fun deserialize(decoder: Decoder): UUID = UUID.fromString(decoder.decodeString())
}
