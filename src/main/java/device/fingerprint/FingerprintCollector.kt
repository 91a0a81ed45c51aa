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

class FingerprintCollector private constructor() {
    /**
     * The latch opens only once. After the first run finishes, later init calls do not make
     * buildReport wait for their data.
     */
    private val initLatch = CountDownLatch(1)
    /**
     * A single thread keeps the collection off the caller's thread. It also means repeated init
     * calls queue their runs one after another rather than overlapping.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    private lateinit var appContext: Context
    private lateinit var deviceId: String
    private lateinit var deviceInfo: DeviceInfo
    private var callback: TDRiskCallback? = null

    companion object {
        /**
         * SYNCHRONIZED ensures all threads share one collector and one executor.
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
            runSafely { collector.collectTelephony() }
            runSafely { collector.collectBuildProps() }
            runSafely { collector.collectKernel() }
            runSafely { collector.collectMemory() }
            runSafely { collector.collectBoot() }
            runSafely { collector.collectSystemInfo() }
            runSafely { collector.collectEnvironment() }
            runSafely { collector.collectBuildFields() }
            runSafely { collector.collectNetwork() }
            runSafely { collector.collectRuntime() }
            runSafely { collector.collectActivityMemory() }
            runSafely { collector.collectTelephonyIds() }
            runSafely { collector.collectNetworkInterfaces() }
            runSafely { collector.collectSettingsValues() }
            runSafely { collector.collectSensorList() }
            runSafely { collector.collectPackages() }
            // The latch is opened before the callback runs, so the buildReport call on the next
            // line returns at once instead of waiting up to a second on its own thread.
            collector.initLatch.countDown()
            collector.callback?.onEvent(collector.buildReport())
        }

        private fun awaitInit(collector: FingerprintCollector): Boolean {
            // Returns false after 1000 ms if collection is still running. buildReport ignores the
            // result and formats whatever fields are set by then.
            return collector.initLatch.await(1000, TimeUnit.MILLISECONDS)
        }
    }

    private fun collectSettings() {
        val resolver: ContentResolver = appContext.contentResolver
        val reader = SettingsReader(resolver)
        run {
            deviceId = reader.readDeviceId()
        }
        deviceInfo.e(reader.readAndroidId())
        deviceInfo.A(reader.readDeviceName())
        deviceInfo.I(reader.readInputMethods())
        deviceInfo.W(reader.readAccessibilityServices())
        deviceInfo.z(reader.readAdvertisingId(appContext))
    }

    private fun collectDeviceAttributes() {
        val reader = PropertyReader()
        run {
            deviceInfo.a(reader.readProperties())
        }
    }

    private fun collectTelephony() {
        val reader = LocaleInfoReader()
        run {
            deviceInfo.e(reader.readLocale())
        }
    }

    private fun collectBuildProps() {
        val reader = BuildPropReader()
        run {
            deviceInfo.g(reader.readBuildProps())
        }
    }

    private fun collectKernel() {
        val reader = TimeInfoReader()
        run {
            deviceInfo.d(reader.readTimeInfo())
        }
    }

    private fun collectBoot() {
        val reader = KernelInfoReader()
        run {
            deviceInfo.C(reader.readKernelInfo())
        }
    }

    private fun collectMemory() {
        val reader = RuntimeInfoReader()
        run {
            deviceInfo.b(reader.readRuntimeInfo())
        }
    }

    private fun collectSystemInfo() {
        val reader = BatteryReader()
        run {
            deviceInfo.f(reader.readBatteryInfo(appContext))
        }
    }

    private fun collectEnvironment() {
        val reader = EnvironmentReader()
        run {
            deviceInfo.a(reader.readEnvironment(appContext))
        }
    }

    private fun collectBuildFields() {
        val reader = BuildInfoReader()
        run {
            deviceInfo.J(reader.readModel())
            deviceInfo.H(reader.readManufacturer())
            deviceInfo.f(reader.readBoard())
            deviceInfo.P(reader.readProduct())
            deviceInfo.F(reader.readHardware())
            deviceInfo.y(reader.readDevice())
            deviceInfo.B(reader.readFingerprint())
            deviceInfo.L(reader.readTags())
            deviceInfo.o(reader.readBrand())
            deviceInfo.D(reader.readHost())
            deviceInfo.w(reader.readBootloader())
        }
    }

    private fun collectNetwork() {
        val reader = SystemInfoReader(appContext)
        run {
            deviceInfo.O(reader.readScreenResolution())
            deviceInfo.a(reader.readScreenDensity())
            deviceInfo.x(reader.readBrightness())
            deviceInfo.K(reader.readFontScale())
            deviceInfo.c(reader.readOrientation())
        }
    }

    private fun collectRuntime() {
        val reader = BootInfoReader()
        run {
            deviceInfo.q(reader.readBootTime())
            deviceInfo.G(reader.readUptime())
            deviceInfo.S(reader.readBootId())
        }
    }

    private fun collectActivityMemory() {
        // "activity" is the Context.ACTIVITY_SERVICE name. The cast throws if the service is
        // unavailable, ending this step.
        val am = appContext.getSystemService("activity") as ActivityManager
        val reader = MemoryStatReader(am)
        run {
            // Numeric readings are stored as strings, for example a total of 4096 becomes "4096".
            deviceInfo.T(reader.readTotalMemory().toString())
            deviceInfo.h(reader.readAvailableMemory().toString())
            deviceInfo.U(reader.readThreshold().toString())
            deviceInfo.i(reader.readLowMemory().toString())
        }
    }

    private fun collectTelephonyIds() {
        val reader = TelephonyInfoReader()
        run {
            deviceInfo.p(reader.readSimState())
            deviceInfo.r(reader.readSimOperator())
            deviceInfo.s(reader.readNetworkOperator())
            deviceInfo.a(reader.readPhoneType())
        }
    }

    private fun collectNetworkInterfaces() {
        val reader = NetworkInfoReader(appContext)
        run {
            deviceInfo.j(reader.readWifiSsid())
            deviceInfo.l(reader.readWifiBssid())
            deviceInfo.k(reader.readIpAddress().toString())
            deviceInfo.m(reader.readLinkSpeed().toString())
            deviceInfo.n(reader.readMacAddress())
        }
    }

    private fun collectSettingsValues() {
        val resolver: ContentResolver = appContext.contentResolver
        val reader = AccountSettingsReader(resolver)
        run {
            deviceInfo.c(reader.readAutoTime())
            deviceInfo.v(reader.readAutoTimeZone())
            deviceInfo.E(reader.readAirplaneMode())
            deviceInfo.t(reader.readDevelopmentSettings())
            deviceInfo.d(reader.readAdbEnabled())
            deviceInfo.b(reader.readAccessibilityEnabled())
            deviceInfo.u(reader.readScreenOffTimeout())
            deviceInfo.V(reader.readWifiSleepPolicy())
            deviceInfo.M(reader.readStayOnWhilePluggedIn())
            deviceInfo.N(reader.readUnknownSources())
        }
    }

    private fun collectSensorList() {
        // "sensor" is the Context.SENSOR_SERVICE name.
        val sm = appContext.getSystemService("sensor") as SensorManager
        val reader = SensorListReader(sm)
        run {
            deviceInfo.Q(reader.readSensors())
        }
    }

    private fun collectPackages() {
        val pm: PackageManager = appContext.packageManager
        val reader = PackageInfoReader(pm)
        run {
            deviceInfo.g(reader.readInstalledPackages())
            deviceInfo.R(reader.readSystemPackages())
        }
    }


    // Waits up to one second for the collection to finish before building the report
    fun buildReport(): JSONObject {
        run {
            runSafely { awaitInit(this) }
        }
        return ReportFormatter.buildReport(deviceId, deviceInfo)
    }


    /**
     * Returns immediately, and collection finishes later on the executor. Must be called before
     * buildReport, because appContext, deviceId and deviceInfo are lateinit.
     */
    fun init(context: Context, option: ConfigOptions) {
        // Only the application context is kept, so an Activity passed in is not retained by this
        // singleton.
        appContext = context.applicationContext
        // deviceInfo is created once, before the first task is submitted. Submitting to an executor
        // makes this write visible to the worker thread. A later run refreshes the same object, so
        // reports keep the earlier values until it finishes.
        if (!::deviceInfo.isInitialized) deviceInfo = DeviceInfo()
        callback = option.callback
        executor.execute { runCollection(this) }
    }
}
