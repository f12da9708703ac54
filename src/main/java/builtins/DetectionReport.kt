package builtins

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.nullable
import serial.Serializer

/** kotlinx.serialization's nullable serializer (`serializer.nullable`) under the name the DTOs use. */
class DetectionReport<T : Any>(serializer: KSerializer<T>) : Serializer<T?>, KSerializer<T?> by serializer.nullable
