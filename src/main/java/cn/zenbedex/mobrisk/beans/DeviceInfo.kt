/*
 * Builds one device report as text. Each reader's result passes through a setter that turns it
 * into strings: keys are picked out of maps or a JSON object, numbers go through toString, a
 * Locale becomes its language tag, a TimeZone its id, and app lists become JSON array text. Every
 * field is a nullable String that starts null and changes only through its setter, so a value no
 * reader supplied stays null. Setters may run in any order; a later call overwrites an earlier
 * one, and each map setter overwrites its whole group at once.
 */
package cn.zenbedex.mobrisk.beans

import annotation.FieldAlias
import org.json.JSONArray
import org.json.JSONObject
import java.util.Locale
import java.util.TimeZone

/**
 * The values FingerprintCollector gathers, one field each, written by ReportFormatter under their
 * name or FieldAlias key (a null field is left out of the report). A composite result (a map or the
 * environment object) is unpacked into its fields.
 */
class DeviceInfo {
    /**
     * The fields have no getters and the report reaches them by name, so renaming one changes its
     * JSON key unless it carries FieldAlias.
     */
    private var androidId: String? = null
    private var locale: String? = null
    private var deviceName: String? = null
    private var defaultInputMethod: String? = null
    private var accessibilityServices: String? = null
    private var googleAdId: String? = null

    /**
     * androidVersion, sdkVersion, abiType and vbMetaDigest are filled by setProperties, not by the
     * build or runtime setters.
     */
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

    /**
     * Filled only through setBatteryInfo, all five in one call.
     */
    private var batteryLevel: String? = null
    private var batteryStatus: String? = null
    private var batteryHealthStatus: String? = null
    private var batteryTemp: String? = null
    private var batteryTotalCapacity: String? = null

    /**
     * Filled only by setEnvironment, which sets these ten together.
     */
    private var root: String? = null
    private var debug: String? = null
    private var xposed: String? = null
    private var magisk: String? = null
    private var hook: String? = null
    private var emulator: String? = null
    private var vpn: String? = null
    /**
     * Written under device_info_tampered rather than deviceInfoTampered, the same text
     * setEnvironment reads from the environment object.
     */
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

    /**
     * screenDensity and fontScale arrive as Float and orientation as Int; the setters below turn
     * them into text.
     */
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
    fun setAndroidId(androidId: String) { this.androidId = androidId }
    fun setDeviceName(deviceName: String) { this.deviceName = deviceName }
    fun setDefaultInputMethod(defaultInputMethod: String) {
        this.defaultInputMethod = defaultInputMethod
    }
    fun setAccessibilityServices(accessibilityServices: String) {
        this.accessibilityServices = accessibilityServices
    }
    fun setGoogleAdId(googleAdId: String) { this.googleAdId = googleAdId }

    // PropertyReader: system property name to value.
    fun setProperties(properties: Map<String, String>) {
        // A map lookup gives null for a property the reader did not find, so that field is
        // cleared, even if an earlier call had set it.
        androidVersion = properties["ro.build.version.release"]
        sdkVersion = properties["ro.build.version.sdk"]
        abiType = properties["ro.product.cpu.abi"]
        vbMetaDigest = properties["ro.boot.vbmeta.digest"]
    }

    // LocaleInfoReader
    fun setLocale(locale: Locale) { this.locale = locale.toLanguageTag() }

    // BuildPropReader: build.prop key to value.
    fun setBuildProps(buildProps: Map<String, String>) {
        // Same lookup rule as setProperties: a build.prop key missing from the map sets its field
        // to null.
        displayId = buildProps["ro.build.display.id"]
        securityPatch = buildProps["ro.build.version.security_patch"]
        buildType = buildProps["ro.build.type"]
    }

    // TimeInfoReader
    fun setTimeZone(timeZone: TimeZone) { this.timeZone = timeZone.id }

    // KernelInfoReader
    fun setKernelVersion(kernelVersion: String) { this.kernelVersion = kernelVersion }

    // RuntimeInfoReader: coresCount and the /proc/cpuinfo lines.
    fun setRuntimeInfo(runtime: Map<String, String>) {
        // Keys are matched exactly, case included, so a line named hardware in lower case would
        // not be picked up.
        coresCount = runtime["coresCount"]
        cpuHardware = runtime["Hardware"]
        // Processor wins when both keys are present; with only model name, e.g. {model name=X},
        // the field becomes X, and with neither it is null.
        cpuProcessor = runtime["Processor"] ?: runtime["model name"]
    }

    // BatteryReader: already keyed by the report's names.
    fun setBatteryInfo(battery: Map<String, String>) {
        // The keys equal the field names, so a new battery value needs both a field and a line
        // here; a missing key gives null.
        batteryLevel = battery["batteryLevel"]
        batteryStatus = battery["batteryStatus"]
        batteryHealthStatus = battery["batteryHealthStatus"]
        batteryTemp = battery["batteryTemp"]
        batteryTotalCapacity = battery["batteryTotalCapacity"]
    }

    // EnvironmentReader: already keyed by the report's names.
    fun setEnvironment(environment: JSONObject) {
        // optString gives an empty string, not null, for an absent key and turns other values into
        // text, e.g. true becomes "true"; so unlike the map setters, these ten fields are never
        // null after this call.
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
    fun setModel(model: String) { this.model = model }
    fun setManufacturer(manufacturer: String) { this.manufacturer = manufacturer }
    fun setBoard(board: String) { this.board = board }
    fun setProduct(product: String) { this.product = product }
    fun setHardware(hardware: String) { this.hardware = hardware }
    fun setDevice(device: String) { this.device = device }
    fun setFingerprint(fingerprint: String) { this.fingerprint = fingerprint }
    fun setTags(tags: String) { this.tags = tags }
    fun setBrand(brand: String) { this.brand = brand }
    fun setHost(host: String) { this.host = host }
    fun setBootloader(bootloader: String) { this.bootloader = bootloader }

    // SystemInfoReader
    fun setScreenResolution(screenResolution: String) { this.screenResolution = screenResolution }
    /**
     * Float.toString keeps a decimal point, e.g. 3f becomes "3.0" and 2.75f becomes "2.75";
     * setFontScale follows the same rule.
     */
    fun setScreenDensity(screenDensity: Float) { this.screenDensity = screenDensity.toString() }
    fun setScreenBrightness(screenBrightness: String) { this.screenBrightness = screenBrightness }
    fun setFontScale(fontScale: Float) { this.fontScale = fontScale.toString() }
    /**
     * Stored as the plain number, e.g. 1 becomes "1"; the number is not turned into a word.
     */
    fun setOrientation(orientation: Int) { this.orientation = orientation.toString() }

    // BootInfoReader
    fun setBootTime(bootTime: Long) { this.bootTime = bootTime.toString() }
    /**
     * Long to decimal text with no unit added, so the report carries whatever unit the reader
     * measured in.
     */
    fun setUptime(uptime: Long) { this.uptime = uptime.toString() }
    fun setBootId(bootId: String) { this.bootId = bootId }

    // MemoryStatReader
    fun setTotalMemory(totalMemory: String) { this.totalMemory = totalMemory }
    fun setAvailableMemory(availableMemory: String) { this.availableMemory = availableMemory }
    fun setMemoryThreshold(memoryThreshold: String) { this.memoryThreshold = memoryThreshold }
    fun setLowMemory(lowMemory: String) { this.lowMemory = lowMemory }

    // TelephonyInfoReader
    fun setSimState(simState: String) { this.simState = simState }
    fun setSimOperator(simOperator: String) { this.simOperator = simOperator }
    fun setNetworkOperator(networkOperator: String) { this.networkOperator = networkOperator }
    fun setPhoneType(phoneType: Int) { this.phoneType = phoneType.toString() }

    // NetworkInfoReader
    fun setWifiSsid(wifiSsid: String) { this.wifiSsid = wifiSsid }
    fun setWifiBssid(wifiBssid: String) { this.wifiBssid = wifiBssid }
    /**
     * Network values, the address fields included, are stored as given; no format check happens
     * here.
     */
    fun setIpAddress(ipAddress: String) { this.ipAddress = ipAddress }
    fun setLinkSpeed(linkSpeed: String) { this.linkSpeed = linkSpeed }
    fun setMacAddress(macAddress: String) { this.macAddress = macAddress }

    // AccountSettingsReader
    fun setAutoTime(autoTime: String) { this.autoTime = autoTime }
    /**
     * These settings arrive as text and are stored unchanged, so the report shows each one exactly
     * as the reader formatted it.
     */
    fun setAutoTimeZone(autoTimeZone: String) { this.autoTimeZone = autoTimeZone }
    fun setAirplaneMode(airplaneMode: String) { this.airplaneMode = airplaneMode }
    fun setDevelopmentSettingEnabled(developmentSettingEnabled: String) {
        this.developmentSettingEnabled = developmentSettingEnabled
    }
    fun setAdbEnabled(adbEnabled: String) { this.adbEnabled = adbEnabled }
    fun setAccessibilityEnabled(accessibilityEnabled: String) {
        this.accessibilityEnabled = accessibilityEnabled
    }
    fun setScreenOffTimeout(screenOffTimeout: String) { this.screenOffTimeout = screenOffTimeout }
    fun setWifiSleepPolicy(wifiSleepPolicy: String) { this.wifiSleepPolicy = wifiSleepPolicy }
    fun setStayOnWhilePluggedIn(stayOnWhilePluggedIn: String) {
        this.stayOnWhilePluggedIn = stayOnWhilePluggedIn
    }
    fun setUnknownSources(unknownSources: String) { this.unknownSources = unknownSources }

    // SensorListReader: a JSON array text.
    fun setSensorsInfo(sensorsInfo: String) { this.sensorsInfo = sensorsInfo }

    // PackageInfoReader: stored as JSON array texts.
    fun setAppList(appList: List<String>) { this.appList = JSONArray(appList).toString() }
    /**
     * As with setAppList, the list becomes JSON array text, e.g. [a, b] gives ["a","b"]; an empty
     * list gives "[]", so the field is set even with no entries.
     */
    fun setSystemAppList(systemAppList: List<String>) {
        this.systemAppList = JSONArray(systemAppList).toString()
    }
}
