package serial

import kotlinx.serialization.SerializationException

/** kotlinx.serialization's UnknownFieldException (a final class) under the name the DTOs throw. */
class UnknownElementException(index: Int) : SerializationException("An unknown field for index $index")
