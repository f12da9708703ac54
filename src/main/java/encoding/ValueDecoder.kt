package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder

/** kotlinx.serialization's Decoder as the DTO serializers read it: its structures come as [StructureDecoder]. */
class ValueDecoder(private val decoder: Decoder) : Decoder by decoder {
    override fun beginStructure(descriptor: SerialDescriptor) = StructureDecoder(decoder.beginStructure(descriptor))
}
