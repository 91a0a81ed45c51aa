/*
 * Serializes every sensor the SensorManager lists into a JSON array string, one object per sensor
 * holding name, vendor, type code and version. A null list or a failed query leaves the array
 * empty, so the result is "[]".
 */
package readers

import android.hardware.Sensor
import android.hardware.SensorManager
import app.riskcheck.runOrDefault
import org.json.JSONArray
import org.json.JSONObject

class SensorListReader(private val sm: SensorManager) {
    // A JSON array with one object (name, vendor, type, version) per sensor; "[]" when none.
    fun readSensors(): String {
        val array = JSONArray()
        val sensors: List<Sensor> =
            runOrDefault(code = { sm.getSensorList(Sensor.TYPE_ALL) ?: emptyList() }, fallback = emptyList())
        for (sensor in sensors) {
            array.put(
                JSONObject()
                    .put("name", sensor.name)
                    .put("vendor", sensor.vendor)
                    .put("type", sensor.type)
                    .put("version", sensor.version)
            )
        }
        return array.toString()
    }
}
