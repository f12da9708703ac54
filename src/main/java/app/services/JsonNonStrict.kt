package app.services

import kotlinx.serialization.json.Json

/** kotlinx.serialization's Json as the hub's messages are read: lenient, unknown keys ignored. */
val jsonNonStrict = Json {
    isLenient = true
    ignoreUnknownKeys = true
}
