package serial

import kotlinx.serialization.KSerializer

/** kotlinx.serialization's KSerializer under the name the DTOs use. */
interface Serializer<T> : KSerializer<T>
