/*
 * Reads device-wide settings from the Global, Secure and System tables through one ContentResolver
 * and returns each as text. Each public reader names a single setting key and passes it to global,
 * secure or system. Those hand the key and the matching getString to setting, so all readers share
 * one read-and-default path.
 */
package readers

import android.content.ContentResolver
import android.provider.Settings

/**
 * Each value is the setting's stored text, "" when unset or unreadable.
 */
@Suppress("DEPRECATION")
class AccountSettingsReader(private val resolver: ContentResolver) {
    fun readAutoTime(): String = global(Settings.Global.AUTO_TIME)

    fun readAutoTimeZone(): String = global(Settings.Global.AUTO_TIME_ZONE)

    fun readAirplaneMode(): String = global(Settings.Global.AIRPLANE_MODE_ON)

    fun readDevelopmentSettings(): String = global(Settings.Global.DEVELOPMENT_SETTINGS_ENABLED)

    fun readAdbEnabled(): String = global(Settings.Global.ADB_ENABLED)

    fun readAccessibilityEnabled(): String = secure(Settings.Secure.ACCESSIBILITY_ENABLED)

    fun readScreenOffTimeout(): String = system(Settings.System.SCREEN_OFF_TIMEOUT)

    fun readWifiSleepPolicy(): String = global(Settings.Global.WIFI_SLEEP_POLICY)

    fun readStayOnWhilePluggedIn(): String = global(Settings.Global.STAY_ON_WHILE_PLUGGED_IN)

    /**
     * Several keys read here, this one included, are deprecated; the class-level DEPRECATION
     * suppression covers them.
     */
    fun readUnknownSources(): String = secure(Settings.Secure.INSTALL_NON_MARKET_APPS)

    private fun global(name: String): String = setting(resolver, name, Settings.Global::getString)

    private fun secure(name: String): String = setting(resolver, name, Settings.Secure::getString)

    private fun system(name: String): String = setting(resolver, name, Settings.System::getString)
}
