/*
 * Returns the process's default TimeZone as it stands at call time; nothing is cached.
 */
package readers

import java.util.TimeZone

class TimeInfoReader {
    fun readTimeInfo(): TimeZone = TimeZone.getDefault()
}
