package datetime

import kotlinx.datetime.Instant

/** kotlinx-datetime's Instant (a final class) under the name the DTOs use. */
data class Timestamp(val instant: Instant) {
    override fun toString() = instant.toString()
}
