/*
 * Gathers device attributes from system settings, build data, hardware services, network state and
 * installed packages into one shared DeviceInfo, then hands a JSON report to a registered
 * callback. A call to init stores the application context and callback, then queues a full
 * collection run on a single background thread. That run calls each collect step in a fixed order,
 * opens initLatch, and passes buildReport's result to the callback. Every collect step writes into
 * the same deviceInfo object, and only collectSettings assigns deviceId. buildReport can also be
 * called from other threads, where it waits up to one second for the first run.
 */
package device.fingerprint

import android.app.ActivityManager
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.hardware.SensorManager

import cn.zenbedex.mobrisk.TDRiskCallback
import cn.zenbedex.mobrisk.beans.DeviceInfo

import config.ConfigOptions

import readers.AccountSettingsReader
import readers.BatteryReader
import readers.BootInfoReader
import readers.BuildInfoReader
import readers.BuildPropReader
import readers.EnvironmentReader
import readers.KernelInfoReader
import readers.LocaleInfoReader
import readers.MemoryStatReader
import readers.NetworkInfoReader
import readers.PackageInfoReader
import readers.PropertyReader
import readers.RuntimeInfoReader
import readers.SensorListReader
import readers.SettingsReader
import readers.SystemInfoReader
import readers.TelephonyInfoReader
import readers.TimeInfoReader

import app.riskcheck.ReportFormatter
import app.riskcheck.runSafely

import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlin.LazyThreadSafetyMode

import org.json.JSONObject

/**
 * The private constructor leaves the companion's instance as the way to obtain a collector.
 */
class FingerprintCollector private constructor() {
    /**
     * Counted down once, so it stays open after the first run finishes; later runs started by init
     * never make buildReport wait again.
     */
    private val initLatch = CountDownLatch(1)
    /**
     * One worker thread runs queued collections one after another in submission order, so two runs
     * never write deviceInfo at the same time.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private lateinit var appContext: Context
    /**
     * Assigned only by collectSettings. Because it is lateinit, reading it before that step has
     * assigned it throws UninitializedPropertyAccessException.
     */
    private lateinit var deviceId: String
    private lateinit var deviceInfo: DeviceInfo
    /**
     * Read on the worker thread at the end of each run.
     */
    private var callback: TDRiskCallback? = null

    companion object {
        /**
         * SYNCHRONIZED lazy creates the collector once, even when several threads first read
         * instance at the same time.
         */
        val instance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            FingerprintCollector()
        }

        // Loads the native fingerprint library when present (runCatching tolerates UnsatisfiedLinkError)
        init {
            runCatching {
                System.loadLibrary("tddevicefingerprint")
            }
        }

        /**
         * Runs every step in order on the executor thread. collectSettings comes first because it
         * assigns deviceId, which buildReport reads. A step that throws is skipped, so the latch
         * still opens and the callback still runs.
         */
        private fun runCollection(collector: FingerprintCollector) {
            runSafely { collector.collectSettings() }
            runSafely { collector.collectDeviceAttributes() }
            runSafely { collector.collectLocale() }
            runSafely { collector.collectBuildProps() }
            runSafely { collector.collectTimeInfo() }
            runSafely { collector.collectRuntime() }
            runSafely { collector.collectKernel() }
            runSafely { collector.collectBattery() }
            runSafely { collector.collectEnvironment() }
            runSafely { collector.collectBuildFields() }
            runSafely { collector.collectSystemInfo() }
            runSafely { collector.collectBoot() }
            runSafely { collector.collectActivityMemory() }
            runSafely { collector.collectTelephony() }
            runSafely { collector.collectNetwork() }
            runSafely { collector.collectSettingsValues() }
            runSafely { collector.collectSensorList() }
            runSafely { collector.collectPackages() }
            // Opened before buildReport runs on this thread, so its await returns at once instead
            // of waiting out the one-second timeout on itself.
            collector.initLatch.countDown()
            // When callback is null, the safe call skips evaluating buildReport entirely, so no
            // report is built at the end of the run.
            collector.callback?.onEvent(collector.buildReport())
        }

        /**
         * Returns true as soon as the latch opens, or false if it is still closed after 1000 ms.
         */
        private fun awaitInit(collector: FingerprintCollector): Boolean {
            return collector.initLatch.await(1000, TimeUnit.MILLISECONDS)
        }
    }

    /**
     * Reads identifiers and input and accessibility configuration through the content resolver.
     * deviceId is assigned first, so it is already set even if a later read in this method throws.
     */
    private fun collectSettings() {
        val resolver: ContentResolver = appContext.contentResolver
        val reader = SettingsReader(resolver)
        deviceId = reader.readDeviceId()
        deviceInfo.setAndroidId(reader.readAndroidId())
        deviceInfo.setDeviceName(reader.readDeviceName())
        deviceInfo.setDefaultInputMethod(reader.readInputMethods())
        deviceInfo.setAccessibilityServices(reader.readAccessibilityServices())
        deviceInfo.setGoogleAdId(reader.readAdvertisingId(appContext))
    }

    private fun collectDeviceAttributes() {
        val reader = PropertyReader()
        deviceInfo.setProperties(reader.readProperties())
    }

    private fun collectLocale() {
        val reader = LocaleInfoReader()
        deviceInfo.setLocale(reader.readLocale())
    }

    private fun collectBuildProps() {
        val reader = BuildPropReader()
        deviceInfo.setBuildProps(reader.readBuildProps())
    }

    private fun collectTimeInfo() {
        val reader = TimeInfoReader()
        deviceInfo.setTimeZone(reader.readTimeInfo())
    }

    private fun collectKernel() {
        val reader = KernelInfoReader()
        deviceInfo.setKernelVersion(reader.readKernelInfo())
    }

    private fun collectRuntime() {
        val reader = RuntimeInfoReader()
        deviceInfo.setRuntimeInfo(reader.readRuntimeInfo())
    }

    private fun collectBattery() {
        val reader = BatteryReader()
        deviceInfo.setBatteryInfo(reader.readBatteryInfo(appContext))
    }

    private fun collectEnvironment() {
        val reader = EnvironmentReader()
        deviceInfo.setEnvironment(reader.readEnvironment(appContext))
    }

    /**
     * Reads eleven fields one after another. If one read throws, the fields after it keep whatever
     * deviceInfo held before this run.
     */
    private fun collectBuildFields() {
        val reader = BuildInfoReader()
        deviceInfo.setModel(reader.readModel())
        deviceInfo.setManufacturer(reader.readManufacturer())
        deviceInfo.setBoard(reader.readBoard())
        deviceInfo.setProduct(reader.readProduct())
        deviceInfo.setHardware(reader.readHardware())
        deviceInfo.setDevice(reader.readDevice())
        deviceInfo.setFingerprint(reader.readFingerprint())
        deviceInfo.setTags(reader.readTags())
        deviceInfo.setBrand(reader.readBrand())
        deviceInfo.setHost(reader.readHost())
        deviceInfo.setBootloader(reader.readBootloader())
    }

    private fun collectSystemInfo() {
        val reader = SystemInfoReader(appContext)
        deviceInfo.setScreenResolution(reader.readScreenResolution())
        deviceInfo.setScreenDensity(reader.readScreenDensity())
        deviceInfo.setScreenBrightness(reader.readBrightness())
        deviceInfo.setFontScale(reader.readFontScale())
        deviceInfo.setOrientation(reader.readOrientation())
    }

    private fun collectBoot() {
        val reader = BootInfoReader()
        deviceInfo.setBootTime(reader.readBootTime())
        deviceInfo.setUptime(reader.readUptime())
        deviceInfo.setBootId(reader.readBootId())
    }

    private fun collectActivityMemory() {
        // The cast throws if the service is unavailable, ending this step.
        val am = appContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val reader = MemoryStatReader(am)
        // The memory readings are stored as their string forms, which is the form these DeviceInfo
        // setters receive.
        deviceInfo.setTotalMemory(reader.readTotalMemory().toString())
        deviceInfo.setAvailableMemory(reader.readAvailableMemory().toString())
        deviceInfo.setMemoryThreshold(reader.readThreshold().toString())
        deviceInfo.setLowMemory(reader.readLowMemory().toString())
    }

    private fun collectTelephony() {
        val reader = TelephonyInfoReader()
        deviceInfo.setSimState(reader.readSimState())
        deviceInfo.setSimOperator(reader.readSimOperator())
        deviceInfo.setNetworkOperator(reader.readNetworkOperator())
        deviceInfo.setPhoneType(reader.readPhoneType())
    }

    private fun collectNetwork() {
        val reader = NetworkInfoReader(appContext)
        deviceInfo.setWifiSsid(reader.readWifiSsid())
        deviceInfo.setWifiBssid(reader.readWifiBssid())
        // The IP address and link speed are passed to DeviceInfo as text through toString, like
        // the memory values.
        deviceInfo.setIpAddress(reader.readIpAddress().toString())
        deviceInfo.setLinkSpeed(reader.readLinkSpeed().toString())
        deviceInfo.setMacAddress(reader.readMacAddress())
    }

    private fun collectSettingsValues() {
        val resolver: ContentResolver = appContext.contentResolver
        val reader = AccountSettingsReader(resolver)
        deviceInfo.setAutoTime(reader.readAutoTime())
        deviceInfo.setAutoTimeZone(reader.readAutoTimeZone())
        deviceInfo.setAirplaneMode(reader.readAirplaneMode())
        deviceInfo.setDevelopmentSettingEnabled(reader.readDevelopmentSettings())
        deviceInfo.setAdbEnabled(reader.readAdbEnabled())
        deviceInfo.setAccessibilityEnabled(reader.readAccessibilityEnabled())
        deviceInfo.setScreenOffTimeout(reader.readScreenOffTimeout())
        deviceInfo.setWifiSleepPolicy(reader.readWifiSleepPolicy())
        deviceInfo.setStayOnWhilePluggedIn(reader.readStayOnWhilePluggedIn())
        deviceInfo.setUnknownSources(reader.readUnknownSources())
    }

    private fun collectSensorList() {
        // This is the same non-null cast as in collectActivityMemory. A missing sensor service
        // throws here, and no sensor list is stored for this run.
        val sm = appContext.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val reader = SensorListReader(sm)
        deviceInfo.setSensorsInfo(reader.readSensors())
    }

    private fun collectPackages() {
        val pm: PackageManager = appContext.packageManager
        val reader = PackageInfoReader(pm)
        deviceInfo.setAppList(reader.readInstalledPackages())
        deviceInfo.setSystemAppList(reader.readSystemPackages())
    }


    // Waits up to one second for the collection to finish before building the report
    fun buildReport(): JSONObject {
        // The await's boolean is discarded, so after a timeout the report is built from whatever
        // the current run has written so far. deviceId must already be assigned, or the lateinit
        // read on the next line throws.
        runSafely { awaitInit(this) }
        return ReportFormatter.buildReport(deviceId, deviceInfo)
    }


    fun init(context: Context, option: ConfigOptions) {
        // Keeps the application context, which lives as long as the process, instead of the passed
        // one. Each call replaces it, and the queued run reads it on the worker thread.
        appContext = context.applicationContext
        // deviceInfo is created once, before the first task is submitted. Submitting to an executor
        // makes this write visible to the worker thread. A later run refreshes the same object, so
        // reports keep the earlier values until it finishes.
        if (!::deviceInfo.isInitialized) deviceInfo = DeviceInfo()
        // Each run reads callback only when it finishes, so a run still queued or in progress
        // reports to whichever callback the latest init set.
        callback = option.callback
        // Every call queues a new full run, and runs wait behind one another on the single worker
        // thread.
        executor.execute { runCollection(this) }
    }
}
