package builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import serial.Serializer

/** kotlinx.serialization's String serializer under the name the DTOs use. */
object StringValueSerializer : Serializer<String>, KSerializer<String> by String.serializer()
