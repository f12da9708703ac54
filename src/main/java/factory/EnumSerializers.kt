package factory

import kotlinx.serialization.KSerializer
import kotlinx.serialization.serializer
import serial.Serializer

/** kotlinx.serialization's serializer of an enum class (the constants by name), as the DTOs ask for it. */
object EnumSerializers {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <E : Enum<E>> enumSerializer(values: Array<E>): Serializer<E> =
        object : Serializer<E>, KSerializer<E> by serializer(values.javaClass.componentType) as KSerializer<E> {}
}
