/*
 * Reads display and configuration values from the context's resources, plus the brightness stored
 * in Settings.System. Every resources read goes through runOrDefault, so a failure gives a neutral
 * value: "" for resolution, and 0 for density, font scale and orientation (0 is
 * ORIENTATION_UNDEFINED). Nothing is cached; each call reads the current resources again.
 */
package readers

import android.content.Context
import android.provider.Settings
import app.riskcheck.runOrDefault

class SystemInfoReader(private val context: Context) {
    // "widthxheight" in pixels.
    fun readScreenResolution(): String {
        return runOrDefault(
            code = {
                val metrics = context.resources.displayMetrics
                "${metrics.widthPixels}x${metrics.heightPixels}"
            },
            fallback = ""
        )
    }

    fun readScreenDensity(): Float {
        return runOrDefault(code = { context.resources.displayMetrics.density }, fallback = 0f)
    }

    // Settings.System.SCREEN_BRIGHTNESS (0-255) as stored, "" when unset.
    fun readBrightness(): String =
        setting(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS, Settings.System::getString)

    fun readFontScale(): Float {
        return runOrDefault(code = { context.resources.configuration.fontScale }, fallback = 0f)
    }

    // Configuration.ORIENTATION_* code.
    fun readOrientation(): Int {
        return runOrDefault(code = { context.resources.configuration.orientation }, fallback = 0)
    }
}
