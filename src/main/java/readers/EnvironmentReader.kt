package readers

import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Build
import android.os.Debug
import app.riskcheck.NativeFileChecker
import app.riskcheck.NetworkTypeCollector
import app.riskcheck.runOrDefault
import org.json.JSONObject
import java.io.File

/**
 * The risk inputs ReportFormatter turns into labels: "true"/"false" texts, except debug (a
 * count of debug signs, read with optInt) and hook (the hook frameworks found, "" when none).
 */
class EnvironmentReader {
    private val suPaths = listOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/sbin/su",
        "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"
    )
    private val magiskPaths = listOf(
        "/sbin/.magisk", "/data/adb/magisk", "/data/adb/magisk.db", "/cache/.disable_magisk"
    )
    private val hookNames = listOf("frida", "xposed", "substrate", "lsposed")

    fun readEnvironment(context: Context): JSONObject {
        val env = JSONObject()
        env.put("root", flag { suPaths.any { NativeFileChecker.checkFile(it) } })
        env.put("debug", runOrDefault(code = { debugSigns(context) }, fallback = 0))
        env.put("xposed", flag { hasXposed() })
        env.put("magisk", flag { magiskPaths.any { NativeFileChecker.checkFile(it) } })
        env.put("hook", runOrDefault(code = { loadedHooks() }, fallback = ""))
        env.put("emulator", flag { isEmulator() })
        // Type 3 is NetworkTypeCollector's code for a VPN network.
        env.put("vpn", flag { NetworkTypeCollector.hasNetworkType(context, 3) })
        env.put("device_info_tampered", flag { isBuildTampered() })
        env.put("filesAbsolutePath", runOrDefault(code = { context.filesDir.absolutePath }, fallback = ""))
        env.put("packageName", context.packageName)
        return env
    }

    // "true"/"false"; a failed check reads as "false".
    private fun flag(check: () -> Boolean): String = runOrDefault(code = check, fallback = false).toString()

    // One for a debuggable app, one for an attached debugger.
    private fun debugSigns(context: Context): Int {
        var signs = 0
        if (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) signs++
        if (Debug.isDebuggerConnected()) signs++
        return signs
    }

    private fun hasXposed(): Boolean {
        if (File("/system/framework/XposedBridge.jar").exists()) return true
        return runOrDefault(
            code = {
                ClassLoader.getSystemClassLoader().loadClass("de.robv.android.xposed.XposedBridge")
                true
            },
            fallback = false
        )
    }

    // The hook frameworks named in this process's memory maps, comma-separated.
    private fun loadedHooks(): String {
        val maps = File("/proc/self/maps")
        if (!maps.exists()) return ""
        val found = LinkedHashSet<String>()
        maps.forEachLine { line ->
            val lower = line.lowercase()
            hookNames.filterTo(found) { lower.contains(it) }
        }
        return found.joinToString(",")
    }

    private fun isEmulator(): Boolean {
        return Build.FINGERPRINT.startsWith("generic") ||
            Build.FINGERPRINT.contains("emulator") ||
            Build.HARDWARE == "goldfish" || Build.HARDWARE == "ranchu" ||
            Build.PRODUCT.startsWith("sdk") ||
            systemProperty("ro.kernel.qemu") == "1"
    }

    // The Build fields were rewritten at run time when they disagree with the system properties.
    private fun isBuildTampered(): Boolean {
        val model = systemProperty("ro.product.model")
        val brand = systemProperty("ro.product.brand")
        return (model.isNotEmpty() && model != Build.MODEL) ||
            (brand.isNotEmpty() && brand != Build.BRAND)
    }
}
