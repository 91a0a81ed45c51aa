package cn.zenbedex.mobrisk.providers

import android.text.TextUtils
import app.riskcheck.runSafely
import org.json.JSONArray

data class SensorInfoRawData(
    val sensorInfo: String // JSON 数组格式的多个 Sensor 信息
) {
    /**
     * 获取传感器总数
     *
     * @return 传感器数量，为空时返回 0
     */
    fun getSensorTotal(): Int {
        // A missing key arrives as "", so parsing is skipped and 0 returned.
        if (TextUtils.isEmpty(sensorInfo)) return 0

        var jsonArray: JSONArray? = null
        runSafely {
            jsonArray = parseSensorArray(this)
        }

        // Null, hence 0, when the text is not a JSON array.
        return jsonArray?.length() ?: 0
    }

    /**
     * 解析传感器数组
     *
     * @param data SensorInfo 数据类
     * @return JSON 数组
     */
    private fun parseSensorArray(data: SensorInfoRawData): JSONArray {
        return JSONArray(data.sensorInfo)
    }
}
