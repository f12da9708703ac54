package descriptors

import kotlinx.serialization.descriptors.SerialDescriptor

/** kotlinx.serialization's SerialDescriptor as the DTO serializers return it. */
interface StructureDescriptor : SerialDescriptor
