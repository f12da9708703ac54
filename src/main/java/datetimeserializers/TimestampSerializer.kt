/*
 * Serializes Timestamp by handing its wrapped Instant to the ISO-8601 serializer and wrapping the
 * decoded Instant again, so the wire form is the same as a bare Instant's.
 */
package datetimeserializers

import datetime.Timestamp
import kotlinx.datetime.serializers.InstantIso8601Serializer
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import serial.Serializer

/** kotlinx-datetime's InstantIso8601Serializer (ISO-8601 text, e.g. "2024-01-31T12:00:00Z") for [Timestamp]. */
object TimestampSerializer : Serializer<Timestamp> {
    /**
     * Reusing the library's descriptor keeps an Instant's serial name and kind.
     */
    override val descriptor = InstantIso8601Serializer.descriptor

    override fun serialize(encoder: Encoder, value: Timestamp) = InstantIso8601Serializer.serialize(encoder, value.instant)

    override fun deserialize(decoder: Decoder) = Timestamp(InstantIso8601Serializer.deserialize(decoder))
}
