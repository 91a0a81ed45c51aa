/*
 * Builds a JSON report from a DeviceInfo object. Reflection first copies each declared field into
 * a device_detail object. fillDeviceDetail then adds device_id and a device_risk_label, which
 * buildRiskLabel and fillReport derive from that same detail. Each stage runs under runSafely, so
 * a failing field is simply left out, and a failure while labelling leaves the label only partly
 * filled.
 */
package app.riskcheck

import annotation.FieldAlias
import cn.zenbedex.mobrisk.beans.DeviceInfo
import org.json.JSONObject
import java.io.File
import java.lang.reflect.Field

object ReportFormatter {
    private fun fillReport(report: JSONObject, source: JSONObject): JSONObject {
        report.put("root", source.optString("root"))
        // The detail values are strings, and optInt parses a numeric string. Any positive number
        // gives "true"; a missing or non-numeric value reads as 0 and gives "false".
        report.put("debug", if (source.optInt("debug") > 0) "true" else "false")
        report.put("multiple", checkMultiple(source))
        report.put("xposed", source.optString("xposed"))
        report.put("magisk", source.optString("magisk"))
        report.put("hook", checkHook(source))
        report.put("emulator", getEmulator(source))
        report.put("vpn", getVpn(source))
        report.put("device_info_tampered", getDeviceInfoTampered(source))
        return report
    }

    fun buildReport(deviceId: String, deviceInfo: DeviceInfo): JSONObject {
        val report = JSONObject()
        val deviceDetail = JSONObject()
        deviceInfo::class.java.declaredFields.forEach { field ->
            runSafely {
                putField(field, deviceInfo, deviceDetail)
            }
        }
        runSafely {
            fillDeviceDetail(report, deviceId, deviceDetail)
        }
        return report
    }

    private fun checkMultiple(json: JSONObject): String {
        val filesAbsolutePath = json.optString("filesAbsolutePath")
        val packageName = json.optString("packageName")
        val data = filesAbsolutePath.split(packageName.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (data.isEmpty()) return "false"
        // The path in front of the package name counts as "multiple" when it has more
        // segments than expected or its last segment is not "0".
        val maxSegments = if (data[0].startsWith(File.separator)) 4 else 3
        // Example: "/data/user/0/com.x/files" with package "com.x" leaves "/data/user/0/", which
        // splits to ["", data, user, 0]. That is four segments ending in "0", so the result is
        // "false". With "/data/user/10/" the result would be "true".
        val dataArr = data[0].split(File.separator.toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        if (dataArr.size > maxSegments) return "true"
        return if (dataArr[dataArr.size - 1] != "0") "true" else "false"
    }

    private fun checkHook(json: JSONObject): String {
        // Any non-empty hook value, including the text "false", yields "true".
        return if (json.optString("hook").isEmpty()) "false" else "true"
    }

    private fun getEmulator(json: JSONObject): String {
        return json.optString("emulator")
    }

    private fun getVpn(json: JSONObject): String {
        return json.optString("vpn")
    }

    private fun getDeviceInfoTampered(json: JSONObject): String {
        return json.optString("device_info_tampered")
    }

    private fun putField(field: Field, info: DeviceInfo, detail: JSONObject): JSONObject {
        // This lets private fields of DeviceInfo be read.
        field.isAccessible = true
        var name = field.name
        // A FieldAlias annotation replaces the field name as the JSON key, so fillReport's keys
        // such as "root" must match these names or aliases.
        for (annotation in field.declaredAnnotations) {
            if (annotation is FieldAlias) {
                name = annotation.value
                break
            }
        }
        // In org.json, putting null removes the key, so fields whose value is null do not appear
        // in the detail.
        return detail.put(name, field[info]?.toString())
    }

    private fun fillDeviceDetail(report: JSONObject, deviceId: String, detail: JSONObject): JSONObject {
        report.put("device_id", deviceId)
        report.put("device_risk_label", buildRiskLabel(detail))
        return report.put("device_detail", detail)
    }

    private fun buildRiskLabel(source: JSONObject): JSONObject {
        val label = JSONObject()
        runSafely {
            fillReport(label, source)
        }
        return label
    }
}
