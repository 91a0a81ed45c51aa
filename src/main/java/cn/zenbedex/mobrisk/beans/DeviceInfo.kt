package cn.zenbedex.mobrisk.beans

import annotation.FieldAlias
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

/**
 * The values FingerprintCollector gathers, one field each, written by ReportFormatter under their
 * FieldAlias key (a null field is left out of the report). The setters keep the collector's
 * names; where one name takes several readers' results, the parameter type tells them apart,
 * and a composite result (a map or the environment object) is unpacked into its fields.
 */
class DeviceInfo {
    @FieldAlias("androidId") private var androidId: String? = null
    @FieldAlias("locale") private var locale: String? = null
    @FieldAlias("deviceName") private var deviceName: String? = null
    @FieldAlias("defaultInputMethod") private var defaultInputMethod: String? = null
    @FieldAlias("accessibilityServices") private var accessibilityServices: String? = null
    @FieldAlias("googleAdId") private var googleAdId: String? = null

    @FieldAlias("androidVersion") private var androidVersion: String? = null
    @FieldAlias("sdkVersion") private var sdkVersion: String? = null
    @FieldAlias("abiType") private var abiType: String? = null
    @FieldAlias("vbMetaDigest") private var vbMetaDigest: String? = null

    @FieldAlias("displayId") private var displayId: String? = null
    @FieldAlias("securityPatch") private var securityPatch: String? = null
    @FieldAlias("buildType") private var buildType: String? = null

    @FieldAlias("timeZone") private var timeZone: String? = null
    @FieldAlias("kernelVersion") private var kernelVersion: String? = null

    @FieldAlias("coresCount") private var coresCount: String? = null
    @FieldAlias("cpuHardware") private var cpuHardware: String? = null
    @FieldAlias("cpuProcessor") private var cpuProcessor: String? = null

    @FieldAlias("batteryLevel") private var batteryLevel: String? = null
    @FieldAlias("batteryStatus") private var batteryStatus: String? = null
    @FieldAlias("batteryHealthStatus") private var batteryHealthStatus: String? = null
    @FieldAlias("batteryTemp") private var batteryTemp: String? = null
    @FieldAlias("batteryTotalCapacity") private var batteryTotalCapacity: String? = null

    @FieldAlias("root") private var root: String? = null
    @FieldAlias("debug") private var debug: String? = null
    @FieldAlias("xposed") private var xposed: String? = null
    @FieldAlias("magisk") private var magisk: String? = null
    @FieldAlias("hook") private var hook: String? = null
    @FieldAlias("emulator") private var emulator: String? = null
    @FieldAlias("vpn") private var vpn: String? = null
    @FieldAlias("device_info_tampered") private var deviceInfoTampered: String? = null
    @FieldAlias("filesAbsolutePath") private var filesAbsolutePath: String? = null
    @FieldAlias("packageName") private var packageName: String? = null

    @FieldAlias("model") private var model: String? = null
    @FieldAlias("manufacturer") private var manufacturer: String? = null
    @FieldAlias("board") private var board: String? = null
    @FieldAlias("product") private var product: String? = null
    @FieldAlias("hardware") private var hardware: String? = null
    @FieldAlias("device") private var device: String? = null
    @FieldAlias("fingerprint") private var fingerprint: String? = null
    @FieldAlias("tags") private var tags: String? = null
    @FieldAlias("brand") private var brand: String? = null
    @FieldAlias("host") private var host: String? = null
    @FieldAlias("bootloader") private var bootloader: String? = null

    @FieldAlias("screenResolution") private var screenResolution: String? = null
    @FieldAlias("screenDensity") private var screenDensity: String? = null
    @FieldAlias("screenBrightness") private var screenBrightness: String? = null
    @FieldAlias("fontScale") private var fontScale: String? = null
    @FieldAlias("orientation") private var orientation: String? = null

    @FieldAlias("bootTime") private var bootTime: String? = null
    @FieldAlias("uptime") private var uptime: String? = null
    @FieldAlias("bootId") private var bootId: String? = null

    @FieldAlias("totalMemory") private var totalMemory: String? = null
    @FieldAlias("availableMemory") private var availableMemory: String? = null
    @FieldAlias("memoryThreshold") private var memoryThreshold: String? = null
    @FieldAlias("lowMemory") private var lowMemory: String? = null

    @FieldAlias("simState") private var simState: String? = null
    @FieldAlias("simOperator") private var simOperator: String? = null
    @FieldAlias("networkOperator") private var networkOperator: String? = null
    @FieldAlias("phoneType") private var phoneType: String? = null

    @FieldAlias("wifiSsid") private var wifiSsid: String? = null
    @FieldAlias("wifiBssid") private var wifiBssid: String? = null
    @FieldAlias("ipAddress") private var ipAddress: String? = null
    @FieldAlias("linkSpeed") private var linkSpeed: String? = null
    @FieldAlias("macAddress") private var macAddress: String? = null

    @FieldAlias("autoTime") private var autoTime: String? = null
    @FieldAlias("autoTimeZone") private var autoTimeZone: String? = null
    @FieldAlias("airplaneMode") private var airplaneMode: String? = null
    @FieldAlias("developmentSettingEnabled") private var developmentSettingEnabled: String? = null
    @FieldAlias("adbEnabled") private var adbEnabled: String? = null
    @FieldAlias("accessibilityEnabled") private var accessibilityEnabled: String? = null
    @FieldAlias("screenOffTimeout") private var screenOffTimeout: String? = null
    @FieldAlias("wifiSleepPolicy") private var wifiSleepPolicy: String? = null
    @FieldAlias("stayOnWhilePluggedIn") private var stayOnWhilePluggedIn: String? = null
    @FieldAlias("unknownSources") private var unknownSources: String? = null

    @FieldAlias("sensorsInfo") private var sensorsInfo: String? = null
    @FieldAlias("appList") private var appList: String? = null
    @FieldAlias("systemAppList") private var systemAppList: String? = null

    // SettingsReader
    fun e(androidId: String) { this.androidId = androidId }
    fun A(deviceName: String) { this.deviceName = deviceName }
    fun I(defaultInputMethod: String) { this.defaultInputMethod = defaultInputMethod }
    fun W(accessibilityServices: String) { this.accessibilityServices = accessibilityServices }
    fun z(googleAdId: String) { this.googleAdId = googleAdId }

    // PropertyReader: system property name to value.
    fun a(properties: Map<String, String>) {
        androidVersion = properties["ro.build.version.release"]
        sdkVersion = properties["ro.build.version.sdk"]
        abiType = properties["ro.product.cpu.abi"]
        vbMetaDigest = properties["ro.boot.vbmeta.digest"]
    }

    // LocaleInfoReader
    fun e(locale: Locale) { this.locale = locale.toLanguageTag() }

    // BuildPropReader: build.prop key to value.
    fun g(buildProps: Map<String, String>) {
        displayId = buildProps["ro.build.display.id"]
        securityPatch = buildProps["ro.build.version.security_patch"]
        buildType = buildProps["ro.build.type"]
    }

    // TimeInfoReader
    fun d(timeZone: TimeZone) { this.timeZone = timeZone.id }

    // KernelInfoReader
    fun C(kernelVersion: String) { this.kernelVersion = kernelVersion }

    // RuntimeInfoReader: coresCount and the /proc/cpuinfo lines.
    fun b(runtime: Map<String, String>) {
        coresCount = runtime["coresCount"]
        cpuHardware = runtime["Hardware"]
        cpuProcessor = runtime["Processor"] ?: runtime["model name"]
    }

    // BatteryReader: already keyed by the report's names.
    fun f(battery: Map<String, String>) {
        batteryLevel = battery["batteryLevel"]
        batteryStatus = battery["batteryStatus"]
        batteryHealthStatus = battery["batteryHealthStatus"]
        batteryTemp = battery["batteryTemp"]
        batteryTotalCapacity = battery["batteryTotalCapacity"]
    }

    // EnvironmentReader: already keyed by the report's names.
    fun a(environment: JSONObject) {
        root = environment.optString("root")
        debug = environment.optString("debug")
        xposed = environment.optString("xposed")
        magisk = environment.optString("magisk")
        hook = environment.optString("hook")
        emulator = environment.optString("emulator")
        vpn = environment.optString("vpn")
        deviceInfoTampered = environment.optString("device_info_tampered")
        filesAbsolutePath = environment.optString("filesAbsolutePath")
        packageName = environment.optString("packageName")
    }

    // BuildInfoReader
    fun J(model: String) { this.model = model }
    fun H(manufacturer: String) { this.manufacturer = manufacturer }
    fun f(board: String) { this.board = board }
    fun P(product: String) { this.product = product }
    fun F(hardware: String) { this.hardware = hardware }
    fun y(device: String) { this.device = device }
    fun B(fingerprint: String) { this.fingerprint = fingerprint }
    fun L(tags: String) { this.tags = tags }
    fun o(brand: String) { this.brand = brand }
    fun D(host: String) { this.host = host }
    fun w(bootloader: String) { this.bootloader = bootloader }

    // SystemInfoReader
    fun O(screenResolution: String) { this.screenResolution = screenResolution }
    fun a(screenDensity: Float) { this.screenDensity = screenDensity.toString() }
    fun x(screenBrightness: String) { this.screenBrightness = screenBrightness }
    fun K(fontScale: Float) { this.fontScale = fontScale.toString() }
    fun c(orientation: Int) { this.orientation = orientation.toString() }

    // BootInfoReader
    fun q(bootTime: Long) { this.bootTime = bootTime.toString() }
    fun G(uptime: Long) { this.uptime = uptime.toString() }
    fun S(bootId: String) { this.bootId = bootId }

    // MemoryStatReader
    fun T(totalMemory: String) { this.totalMemory = totalMemory }
    fun h(availableMemory: String) { this.availableMemory = availableMemory }
    fun U(memoryThreshold: String) { this.memoryThreshold = memoryThreshold }
    fun i(lowMemory: String) { this.lowMemory = lowMemory }

    // TelephonyInfoReader
    fun p(simState: String) { this.simState = simState }
    fun r(simOperator: String) { this.simOperator = simOperator }
    fun s(networkOperator: String) { this.networkOperator = networkOperator }
    fun a(phoneType: Int) { this.phoneType = phoneType.toString() }

    // NetworkInfoReader
    fun j(wifiSsid: String) { this.wifiSsid = wifiSsid }
    fun l(wifiBssid: String) { this.wifiBssid = wifiBssid }
    fun k(ipAddress: String) { this.ipAddress = ipAddress }
    fun m(linkSpeed: String) { this.linkSpeed = linkSpeed }
    fun n(macAddress: String) { this.macAddress = macAddress }

    // AccountSettingsReader
    fun c(autoTime: String) { this.autoTime = autoTime }
    fun v(autoTimeZone: String) { this.autoTimeZone = autoTimeZone }
    fun E(airplaneMode: String) { this.airplaneMode = airplaneMode }
    fun t(developmentSettingEnabled: String) {
        this.developmentSettingEnabled = developmentSettingEnabled
    }
    fun d(adbEnabled: String) { this.adbEnabled = adbEnabled }
    fun b(accessibilityEnabled: String) { this.accessibilityEnabled = accessibilityEnabled }
    fun u(screenOffTimeout: String) { this.screenOffTimeout = screenOffTimeout }
    fun V(wifiSleepPolicy: String) { this.wifiSleepPolicy = wifiSleepPolicy }
    fun M(stayOnWhilePluggedIn: String) { this.stayOnWhilePluggedIn = stayOnWhilePluggedIn }
    fun N(unknownSources: String) { this.unknownSources = unknownSources }

    // SensorListReader: a JSON array text.
    fun Q(sensorsInfo: String) { this.sensorsInfo = sensorsInfo }

    // PackageInfoReader: stored as JSON array texts.
    fun g(appList: List<String>) { this.appList = JSONArray(appList).toString() }
    fun R(systemAppList: List<String>) { this.systemAppList = JSONArray(systemAppList).toString() }
}
