package readers

import android.content.ContentResolver
import app.riskcheck.runOrDefault

/**
 * Reads one system property through android.os.SystemProperties (hidden, so by reflection).
 * A missing property or a failed call gives "".
 */
internal fun systemProperty(name: String): String {
    return runOrDefault(
        code = {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, name) as String? ?: ""
        },
        fallback = ""
    )
}

/**
 * Reads one setting through [get] (Settings.Secure, Global or System getString).
 * An unset setting or a failed call gives "".
 */
internal fun setting(resolver: ContentResolver, name: String, get: (ContentResolver, String) -> String?) =
    runOrDefault(code = { get(resolver, name) ?: "" }, fallback = "")

class PropertyReader {
    private val names = listOf(
        "ro.build.version.release",
        "ro.build.version.sdk",
        "ro.product.cpu.abi",
        "ro.boot.vbmeta.digest"
    )

    // Property name to value; properties that are unset are left out.
    fun readProperties(): Map<String, String> {
        val result = LinkedHashMap<String, String>()
        for (name in names) {
            val value = systemProperty(name)
            if (value.isNotEmpty()) result[name] = value
        }
        return result
    }
}
