package builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.serializer
import serial.Serializer

/** kotlinx.serialization's Boolean serializer under the name the DTOs use. */
object BooleanValueSerializer : Serializer<Boolean>, KSerializer<Boolean> by Boolean.serializer()
