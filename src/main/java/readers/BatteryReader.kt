/*
 * Collects battery facts into an insertion-ordered map of strings. readBatteryInfo reads the last
 * battery broadcast and a kernel file separately, each through runOrDefault with fallback null. A
 * null result leaves that source's keys out, and the other source still adds its own.
 */
package readers

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import app.riskcheck.runOrDefault
import java.io.File

class BatteryReader {
    /**
     * batteryLevel (percent), batteryStatus, batteryHealthStatus (BatteryManager codes) and
     * batteryTemp (tenths of a degree) from the sticky ACTION_BATTERY_CHANGED intent, and
     * batteryTotalCapacity (mAh) from the kernel's design capacity. Absent values are left out.
     */
    fun readBatteryInfo(context: Context): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        // Registering a null receiver registers nothing and returns the current sticky intent, or
        // null if none has been sent.
        val intent: Intent? = runOrDefault(
            code = { context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED)) },
            fallback = null
        )
        if (intent != null) {
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
            val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
            // Scaled to percent with integer division; for example, level 57 of scale 200 gives
            // 28. A missing level (-1) or a scale of 0 skips the key.
            if (level >= 0 && scale > 0) result["batteryLevel"] = (level * 100 / scale).toString()
            if (intent.hasExtra(BatteryManager.EXTRA_STATUS)) {
                result["batteryStatus"] = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0).toString()
            }
            if (intent.hasExtra(BatteryManager.EXTRA_HEALTH)) {
                result["batteryHealthStatus"] = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0).toString()
            }
            if (intent.hasExtra(BatteryManager.EXTRA_TEMPERATURE)) {
                result["batteryTemp"] = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0).toString()
            }
        }
        val microAmpHours = runOrDefault(
            code = {
                File("/sys/class/power_supply/battery/charge_full_design").readText().trim().toLongOrNull()
            },
            fallback = null
        )
        // The file holds microampere-hours, so dividing by 1000 gives mAh; for example, 4000000
        // becomes 4000. Content that is not a number parses to null and is skipped.
        if (microAmpHours != null) result["batteryTotalCapacity"] = (microAmpHours / 1000).toString()
        return result
    }
}
