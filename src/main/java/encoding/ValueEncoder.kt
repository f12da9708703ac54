package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Encoder

/** kotlinx.serialization's Encoder as the DTO serializers write it: its structures come as [StructureEncoder]. */
class ValueEncoder(private val encoder: Encoder) : Encoder by encoder {
    override fun beginStructure(descriptor: SerialDescriptor) = StructureEncoder(encoder.beginStructure(descriptor))
}
