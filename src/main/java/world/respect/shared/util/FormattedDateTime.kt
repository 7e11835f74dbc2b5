/*
 * Formats epoch milliseconds as a medium date plus a short time in the default locale, and
 * recomputes only when the time or the zone changes.
 */
package world.respect.shared.util

import androidx.compose.runtime.*
import java.text.DateFormat
import java.util.*

@Composable
fun rememberFormattedDateTime(timeInMs: Long, currentTimeZone: String) = remember(timeInMs, currentTimeZone) {
    DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).apply {
        // An unknown zone ID becomes GMT.
        timeZone = TimeZone.getTimeZone(currentTimeZone)
    }.format(Date(timeInMs))
}
