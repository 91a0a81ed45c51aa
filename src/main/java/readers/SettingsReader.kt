package readers

import android.content.ContentResolver
import android.content.Context
import android.os.Build
import android.provider.Settings
import app.riskcheck.hashString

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
    fun readAdvertisingId(context: Context): String = secure("advertising_id")

    private fun secure(name: String): String = setting(resolver, name, Settings.Secure::getString)

    private fun global(name: String): String = setting(resolver, name, Settings.Global::getString)
}
