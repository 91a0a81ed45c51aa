/*
 * Reports device memory in bytes, preferring ActivityManager.MemoryInfo and falling back to
 * /proc/meminfo. The MemoryInfo snapshot is taken once, on first use, and every reader shares it,
 * so later calls repeat the same figures. If getMemoryInfo fails, the snapshot is null: totals
 * then come from /proc/meminfo, and threshold and low-memory read 0 and false.
 */
package readers

import android.app.ActivityManager
import app.riskcheck.KeyValueFileReader
import app.riskcheck.runOrDefault

class MemoryStatReader(private val am: ActivityManager) {
    private val memoryInfo: ActivityManager.MemoryInfo? by lazy {
        runOrDefault(
            code = { ActivityManager.MemoryInfo().also { am.getMemoryInfo(it) } },
            fallback = null
        )
    }

    // A "/proc/meminfo" entry ("MemTotal:  8000 kB") in bytes, 0 when absent.
    private fun memInfoBytes(key: String): Long {
        // "8000 kB" loses its unit and becomes 8000 * 1024 = 8,192,000 bytes; a missing or
        // non-numeric value gives 0.
        return runOrDefault(
            code = {
                val value = KeyValueFileReader.readKeyValues("/proc/meminfo", listOf(key), ":")[key]
                    ?: ""
                (value.removeSuffix("kB").trim().toLongOrNull() ?: 0L) * 1024
            },
            fallback = 0L
        )
    }

    // In bytes; /proc/meminfo is read when the system reports no total.
    fun readTotalMemory(): Long = memoryInfo?.totalMem?.takeIf { it > 0 } ?: memInfoBytes("MemTotal")

    fun readAvailableMemory(): Long =
        memoryInfo?.availMem?.takeIf { it > 0 } ?: memInfoBytes("MemAvailable")

    fun readThreshold(): Long = memoryInfo?.threshold ?: 0L

    fun readLowMemory(): Boolean = memoryInfo?.lowMemory ?: false
}
