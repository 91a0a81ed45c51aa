package readers

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.riskcheck.hashString
import app.riskcheck.runOrDefault

class SettingsReader(private val resolver: ContentResolver) {
    /**
     * SHA-256 of the Android id and the build identity: stable for the device, without exposing
     * the Android id itself.
     */
    fun readDeviceId(): String {
        return hashString(
            listOf(readAndroidId(), Build.MANUFACTURER, Build.MODEL, Build.FINGERPRINT)
                .joinToString("|"),
            "SHA-256"
        )
    }

    fun readAndroidId(): String = secure(Settings.Secure.ANDROID_ID)

    fun readDeviceName(): String = global(Settings.Global.DEVICE_NAME)

    fun readInputMethods(): String = secure(Settings.Secure.DEFAULT_INPUT_METHOD)

    fun readAccessibilityServices(): String = secure(Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)

    // Devices without Google services (e.g. Fire OS) keep the advertising id in Settings.Secure.
    fun readAdvertisingId(context: Context): String {
        return runOrDefault(
            code = { Settings.Secure.getString(context.contentResolver, "advertising_id") ?: "" },
            fallback = ""
        )
    }

    private fun secure(name: String): String {
        return runOrDefault(code = { Settings.Secure.getString(resolver, name) ?: "" }, fallback = "")
    }

    private fun global(name: String): String {
        return runOrDefault(code = { Settings.Global.getString(resolver, name) ?: "" }, fallback = "")
    }
}
