/*
 * Turns one device JSON record into typed raw-data objects, one per area: identifiers, battery,
 * build, CPU, memory, settings, risk flags, sensors and app lists. The two nested objects are
 * pulled out once at construction, and every getter then reads from them independently, so getters
 * can be called in any order and as often as needed. Every read uses the org.json opt* accessors,
 * so a missing or mistyped key yields a default value instead of an exception.
 */
package cn.zenbedex.mobrisk.providers

import org.json.JSONObject

class DeviceInfoProvider(
    private val deviceJson: JSONObject
) {
    /**
     * optJSONObject gives null when the key is absent or not an object. The empty fallback lets
     * every detail getter still return defaults rather than failing.
     */
    private val deviceDetail: JSONObject = deviceJson.optJSONObject("device_detail") ?: JSONObject()
    /**
     * Holds only the risk flags that getRiskInfo reads, with the same empty-object fallback when
     * the section is missing.
     */
    private val riskLabel: JSONObject = deviceJson.optJSONObject("device_risk_label") ?: JSONObject()

    /**
     * Only deviceId is read from the top-level record. The other identifiers come from
     * device_detail, so a record without that section still keeps its device_id.
     */
    fun getDeviceInfo(): DeviceIdRawData {
        return DeviceIdRawData(
            deviceId = deviceJson.optString("device_id"),
            androidId = deviceDetail.optString("androidId"),
            gsfId = deviceDetail.optString("gsfId"),
            googleAdId = deviceDetail.optString("googleAdId"),
            mediaDrmId = deviceDetail.optString("mediaDrmId"),
            vbMetaDigest = deviceDetail.optString("vbMetaDigest")
        )
    }

    /**
     * Temperature and level use optInt, so a missing or non-numeric value becomes 0. The other
     * three fields stay strings.
     */
    fun getBatteryInfo(): BatteryInfoRawData {
        return BatteryInfoRawData(
            batteryHealthStatus = deviceDetail.optString("batteryHealthStatus"),
            batteryStatus = deviceDetail.optString("batteryStatus"),
            batteryTemp = deviceDetail.optInt("batteryTemp"),
            batteryLevel = deviceDetail.optInt("batteryLevel"),
            batteryTotalCapacity = deviceDetail.optString("batteryTotalCapacity")
        )
    }

    /**
     * The screenOffTimeout key is also copied into SettingInfoRawData, so both objects carry the
     * same value.
     */
    fun getBuildInfo(): BuildInfoRawData {
        return BuildInfoRawData(
            model = deviceDetail.optString("model"),
            brand = deviceDetail.optString("brand"),
            manufacturer = deviceDetail.optString("manufacturer"),
            androidVersion = deviceDetail.optString("androidVersion"),
            sdkVersion = deviceDetail.optString("sdkVersion"),
            kernelVersion = deviceDetail.optString("kernelVersion"),
            fingerprint = deviceDetail.optString("fingerprint"),
            host = deviceDetail.optString("host"),
            screenResolution = deviceDetail.optString("screenResolution"),
            screenInches = deviceDetail.optString("screenInches"),
            screenBrightness = deviceDetail.optString("screenBrightness"),
            screenOffTimeout = deviceDetail.optString("screenOffTimeout")
        )
    }

    fun getCpuInfo(): CpuInfoRawData {
        return CpuInfoRawData(
            cpuHardware = deviceDetail.optString("cpuHardware"),
            cpuProcessor = deviceDetail.optString("cpuProcessor"),
            abiType = deviceDetail.optString("abiType"),
            coresCount = deviceDetail.optString("coresCount")
        )
    }

    /**
     * optLong returns 0 for a missing key, so a 0 here cannot be told apart from an absent
     * reading.
     */
    fun getMemoryInfo(): MemoryInfoRawData {
        return MemoryInfoRawData(
            totalMemory = deviceDetail.optLong("totalMemory"),
            availableMemory = deviceDetail.optLong("availableMemory"),
            totalStorage = deviceDetail.optLong("totalStorage"),
            availableStorage = deviceDetail.optLong("availableStorage")
        )
    }

    /**
     * Every setting is kept as its raw string form rather than parsed into a boolean, even for the
     * on/off flags.
     */
    fun getSettingInfo(): SettingInfoRawData {
        return SettingInfoRawData(
            adbEnabled = deviceDetail.optString("adbEnabled"),
            developmentSettingEnabled = deviceDetail.optString("developmentSettingEnabled"),
            httpProxy = deviceDetail.optString("httpProxy"),
            dataRoaming = deviceDetail.optString("dataRoaming"),
            allowMockLocation = deviceDetail.optString("allowMockLocation"),
            accessibilityEnabled = deviceDetail.optString("accessibilityEnabled"),
            defaultInputMethod = deviceDetail.optString("defaultInputMethod"),
            touchExplorationEnabled = deviceDetail.optString("touchExplorationEnabled"),
            screenOffTimeout = deviceDetail.optString("screenOffTimeout")
        )
    }

    /**
     * Keys use snake_case, unlike device_detail. optBoolean is true only for a JSON true or the
     * string "true", so every missing key reads as false.
     */
    fun getRiskInfo(): RiskInfoRawData {
        return RiskInfoRawData(
            root = riskLabel.optBoolean("root"),
            debug = riskLabel.optBoolean("debug"),
            multiple = riskLabel.optBoolean("multiple"),
            xposed = riskLabel.optBoolean("xposed"),
            magisk = riskLabel.optBoolean("magisk"),
            hook = riskLabel.optBoolean("hook"),
            emulator = riskLabel.optBoolean("emulator"),
            vpn = riskLabel.optBoolean("vpn"),
            deviceInfoTampered = riskLabel.optBoolean("device_info_tampered")
        )
    }

    /**
     * The JSON key is "sensorsInfo", plural. The raw text is parsed later by SensorInfoRawData.
     */
    fun getSensorInfo(): SensorInfoRawData {
        return SensorInfoRawData(
            sensorInfo = deviceDetail.optString("sensorsInfo")
        )
    }

    /**
     * Both lists are passed on as unparsed strings.
     */
    fun getAppListInfo(): AppListsRawData {
        return AppListsRawData(
            systemAppList = deviceDetail.optString("systemAppList"),
            appList = deviceDetail.optString("appList")
        )
    }
}
