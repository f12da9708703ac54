package encoding

import kotlinx.serialization.encoding.CompositeEncoder

/** kotlinx.serialization's CompositeEncoder under the name the DTOs use. */
class StructureEncoder(output: CompositeEncoder) : CompositeEncoder by output
