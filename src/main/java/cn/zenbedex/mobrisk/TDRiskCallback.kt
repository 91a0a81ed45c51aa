package cn.zenbedex.mobrisk

import org.json.JSONObject

interface TDRiskCallback {
    // Called on the collector's worker thread with the finished report.
    fun onEvent(result: JSONObject)
}
