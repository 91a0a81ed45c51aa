/*
 * Groups device readings by topic into immutable data classes, each with equals, hashCode, copy
 * and a toString over every property. Unlike DeviceInfo, several keep typed values: battery level
 * and temperature as Int, memory and storage sizes as Long, and the risk checks as Boolean.
 */
package cn.zenbedex.mobrisk.providers

/**
 * Every property is non-null, so a value must be supplied for each identifier to build one.
 */
data class DeviceIdRawData(
    val deviceId: String,
    val androidId: String,
    val gsfId: String,
    val googleAdId: String,
    val mediaDrmId: String,
    val vbMetaDigest: String
)

data class BatteryInfoRawData(
    val batteryHealthStatus: String,
    val batteryStatus: String,
    val batteryTemp: Int,
    val batteryLevel: Int,
    val batteryTotalCapacity: String
)

data class BuildInfoRawData(
    val model: String,
    val brand: String,
    val manufacturer: String,
    val androidVersion: String,
    val sdkVersion: String,
    val kernelVersion: String,
    val fingerprint: String,
    val host: String,
    val screenResolution: String,
    val screenInches: String,
    val screenBrightness: String,
    val screenOffTimeout: String
)

data class CpuInfoRawData(
    val cpuHardware: String,
    val cpuProcessor: String,
    val abiType: String,
    val coresCount: String
)

data class MemoryInfoRawData(
    val totalMemory: Long,
    val availableMemory: Long,
    val totalStorage: Long,
    val availableStorage: Long
)

data class SettingInfoRawData(
    val adbEnabled: String,
    val developmentSettingEnabled: String,
    val httpProxy: String,
    val dataRoaming: String,
    val allowMockLocation: String,
    val accessibilityEnabled: String,
    val defaultInputMethod: String,
    val touchExplorationEnabled: String,
    val screenOffTimeout: String
)

/**
 * Holds nine checks; multiple has no counterpart among the keys DeviceInfo.setEnvironment reads.
 */
data class RiskInfoRawData(
    val root: Boolean,
    val debug: Boolean,
    val multiple: Boolean,
    val xposed: Boolean,
    val magisk: Boolean,
    val hook: Boolean,
    val emulator: Boolean,
    val vpn: Boolean,
    val deviceInfoTampered: Boolean
)

data class AppListsRawData(
    val systemAppList: String,
    val appList: String
)
