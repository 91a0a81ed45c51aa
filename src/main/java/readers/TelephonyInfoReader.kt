package readers

import app.riskcheck.split

/**
 * Reads the telephony state the radio layer publishes as system properties, so no permission
 * or context is needed.
 */
class TelephonyInfoReader {
    fun readSimState(): String = systemProperty("gsm.sim.state")

    fun readSimOperator(): String = systemProperty("gsm.sim.operator.numeric")

    fun readNetworkOperator(): String = systemProperty("gsm.operator.numeric")

    // The first SIM's TelephonyManager.PHONE_TYPE_* code (dual SIM lists "1,1"); 0 when unset.
    fun readPhoneType(): Int =
        split(systemProperty("gsm.current.phone-type"), ",").firstOrNull()?.toIntOrNull() ?: 0
}
