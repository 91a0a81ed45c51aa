package cn.zenbedex.mobrisk.beans

import annotation.FieldAlias
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

/**
 * The values FingerprintCollector gathers, one field each, written by ReportFormatter under their
 * name or FieldAlias key (a null field is left out of the report). The setters keep the collector's
 * names; where one name takes several readers' results, the parameter type tells them apart,
 * and a composite result (a map or the environment object) is unpacked into its fields.
 */
class DeviceInfo {
    private var androidId: String? = null
    private var locale: String? = null
    private var deviceName: String? = null
    private var defaultInputMethod: String? = null
    private var accessibilityServices: String? = null
    private var googleAdId: String? = null

    private var androidVersion: String? = null
    private var sdkVersion: String? = null
    private var abiType: String? = null
    private var vbMetaDigest: String? = null

    private var displayId: String? = null
    private var securityPatch: String? = null
    private var buildType: String? = null

    private var timeZone: String? = null
    private var kernelVersion: String? = null

    private var coresCount: String? = null
    private var cpuHardware: String? = null
    private var cpuProcessor: String? = null

    private var batteryLevel: String? = null
    private var batteryStatus: String? = null
    private var batteryHealthStatus: String? = null
    private var batteryTemp: String? = null
    private var batteryTotalCapacity: String? = null

    private var root: String? = null
    private var debug: String? = null
    private var xposed: String? = null
    private var magisk: String? = null
    private var hook: String? = null
    private var emulator: String? = null
    private var vpn: String? = null
    @FieldAlias("device_info_tampered") private var deviceInfoTampered: String? = null
    private var filesAbsolutePath: String? = null
    private var packageName: String? = null

    private var model: String? = null
    private var manufacturer: String? = null
    private var board: String? = null
    private var product: String? = null
    private var hardware: String? = null
    private var device: String? = null
    private var fingerprint: String? = null
    private var tags: String? = null
    private var brand: String? = null
    private var host: String? = null
    private var bootloader: String? = null

    private var screenResolution: String? = null
    private var screenDensity: String? = null
    private var screenBrightness: String? = null
    private var fontScale: String? = null
    private var orientation: String? = null

    private var bootTime: String? = null
    private var uptime: String? = null
    private var bootId: String? = null

    private var totalMemory: String? = null
    private var availableMemory: String? = null
    private var memoryThreshold: String? = null
    private var lowMemory: String? = null

    private var simState: String? = null
    private var simOperator: String? = null
    private var networkOperator: String? = null
    private var phoneType: String? = null

    private var wifiSsid: String? = null
    private var wifiBssid: String? = null
    private var ipAddress: String? = null
    private var linkSpeed: String? = null
    private var macAddress: String? = null

    private var autoTime: String? = null
    private var autoTimeZone: String? = null
    private var airplaneMode: String? = null
    private var developmentSettingEnabled: String? = null
    private var adbEnabled: String? = null
    private var accessibilityEnabled: String? = null
    private var screenOffTimeout: String? = null
    private var wifiSleepPolicy: String? = null
    private var stayOnWhilePluggedIn: String? = null
    private var unknownSources: String? = null

    private var sensorsInfo: String? = null
    private var appList: String? = null
    private var systemAppList: String? = null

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
