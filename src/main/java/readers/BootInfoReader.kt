/*
 * Reports boot timing and identity: uptime from the elapsed-realtime clock, the boot moment
 * derived from it, and the kernel's per-boot id, empty when unreadable.
 */
package readers

import android.os.SystemClock
import app.riskcheck.runOrDefault
import java.io.File

class BootInfoReader {
    // Wall-clock time of the boot, in milliseconds.
    fun readBootTime(): Long = System.currentTimeMillis() - SystemClock.elapsedRealtime()

    fun readUptime(): Long = SystemClock.elapsedRealtime()

    fun readBootId(): String {
        return runOrDefault(
            code = { File("/proc/sys/kernel/random/boot_id").readText().trim() },
            fallback = ""
        )
    }
}
