/*
 * Reads Wi-Fi connection details from one WifiInfo, fetched lazily and shared by every accessor,
 * so values do not refresh for the life of the instance. A missing service or a failed lookup
 * leaves it null, and each accessor then returns its neutral value.
 */
package readers

import android.content.Context
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import app.riskcheck.runOrDefault
import java.net.NetworkInterface

@Suppress("DEPRECATION")
class NetworkInfoReader(private val context: Context) {
    private val wifiInfo: WifiInfo? by lazy {
        runOrDefault(
            code = {
                val wifi = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager?
                wifi?.connectionInfo
            },
            fallback = null
        )
    }

    fun readWifiSsid(): String = wifiInfo?.ssid ?: ""

    fun readWifiBssid(): String = wifiInfo?.bssid ?: ""

    // The IPv4 address as WifiInfo packs it (little-endian int), 0 when unknown.
    fun readIpAddress(): Int = wifiInfo?.ipAddress ?: 0

    // Mbps, or -1 when unknown (WifiInfo.LINK_SPEED_UNKNOWN).
    fun readLinkSpeed(): Int = wifiInfo?.linkSpeed ?: -1

    // "aa:bb:..." of wlan0, else what WifiInfo reports, else "".
    fun readMacAddress(): String {
        // Each byte becomes two lowercase hex digits, so 0x0A, 0xFF gives "0a:ff". A missing
        // interface or a null address gives "", which sends the lookup on to WifiInfo.
        val fromInterface = runOrDefault(
            code = {
                NetworkInterface.getByName("wlan0")?.hardwareAddress
                    ?.joinToString(":") { "%02x".format(it) } ?: ""
            },
            fallback = ""
        )
        return fromInterface.ifEmpty { wifiInfo?.macAddress ?: "" }
    }
}
