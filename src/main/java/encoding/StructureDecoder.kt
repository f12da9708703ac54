package encoding

import kotlinx.serialization.encoding.CompositeDecoder

/** kotlinx.serialization's CompositeDecoder under the name the DTOs use. */
class StructureDecoder(input: CompositeDecoder) : CompositeDecoder by input
