/*
 * Exercises risk collection end to end, and the helpers under it, on Robolectric. The first test
 * seeds the Android id, two sensors and a charging battery broadcast. It runs
 * TDRisk.initWithOptions, waits on a latch for the callback's report, and checks that
 * DeviceInfoProvider reads the same report back; it then repeats collection on a context with no
 * ActivityManager. The second test feeds ReportFormatter.buildReport hand-built environment
 * objects to pin the debug, multiple and hook labels. The third fixes the parsing rules of split
 * and KeyValueFileReader and the output of hashString.
 */
package cn.zenbedex.mobrisk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.BatteryManager;
import android.os.Build;
import android.provider.Settings;

import androidx.test.core.app.ApplicationProvider;

import app.riskcheck.HashStringsKt;
import app.riskcheck.KeyValueFileReader;
import app.riskcheck.ReportFormatter;
import cn.zenbedex.mobrisk.beans.DeviceInfo;
import cn.zenbedex.mobrisk.providers.DeviceInfoProvider;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSensor;

/** Collection through TDRisk, reading the report back, and the rules beneath. */
@RunWith(RobolectricTestRunner.class)
public class RiskReportTest {

    /**
     * Every key the device_risk_label object must carry. "multiple" is not an environment input;
     * the label test shows ReportFormatter deriving it from filesAbsolutePath and packageName.
     */
    private static final String[] LABELS = {"root", "debug", "multiple", "xposed", "magisk", "hook",
            "emulator", "vpn", "device_info_tampered"};

    /** Two sensors, a half-full battery and a known Android id; one collection read back by the provider. */
    @Test
    public void collectionThroughTDRiskReachesCallbackAndProvider() throws Exception {
        Application app = ApplicationProvider.getApplicationContext();
        // Seeding the id is what lets the provider check later read back "a1b2c3".
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        SensorManager sm = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // These two sensors are why the later getSensorTotal must equal 2.
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        shadowOf(sm).addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        // Sticky, so a later registration for ACTION_BATTERY_CHANGED still receives it. Level 50
        // of scale 100 gives the expected battery level of 50, and no temperature extra is sent,
        // so batteryTemp must be absent.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));

        // The report leaves the callback through an AtomicReference. Counting down the latch after
        // the set makes the write visible to the waiting test thread.
        AtomicReference<JSONObject> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        TDRisk.initWithOptions(app, new TDRisk.Builder().callback(report -> {
            result.set(report);
            done.countDown();
        }));
        // await gives false after 20 seconds without a callback, so the test fails here instead of
        // hanging.
        assertTrue("callback reached", done.await(20, TimeUnit.SECONDS));
        JSONObject report = result.get();
        // 64 hex characters is a 32-byte digest, the size SHA-256 produces.
        assertEquals(64, report.getString("device_id").length());
        JSONObject detail = report.getJSONObject("device_detail");
        assertEquals(Build.BRAND, detail.getString("brand"));
        assertFalse(detail.getString("kernelVersion").isEmpty());
        // Battery status is carried as text, so the charging constant is compared in its string
        // form.
        assertEquals(String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING), detail.getString("batteryStatus"));
        assertFalse("absent extra left out", detail.has("batteryTemp"));
        assertTrue(detail.has("availableMemory") && detail.has("systemAppList"));
        assertTrue(detail.has("adbEnabled") && detail.has("screenOffTimeout"));
        JSONObject labels = report.getJSONObject("device_risk_label");
        // Each label name doubles as the assertion message, so a failure names the missing key.
        for (String label : LABELS) {
            assertTrue(label, labels.has(label));
        }

        // The provider is built from this same report, so each getter must agree with the JSON and
        // with the seeded inputs.
        DeviceInfoProvider provider = new DeviceInfoProvider(report);
        assertEquals(report.getString("device_id"), provider.getDeviceInfo().getDeviceId());
        assertEquals("a1b2c3", provider.getDeviceInfo().getAndroidId());
        assertEquals(Build.MODEL, provider.getBuildInfo().getModel());
        assertEquals(50, provider.getBatteryInfo().getBatteryLevel());
        assertTrue(provider.getMemoryInfo().getTotalMemory() > 0);
        // The cores count is kept as a string, so the expected value is turned into text by
        // concatenation.
        assertEquals(Runtime.getRuntime().availableProcessors() + "", provider.getCpuInfo().getCoresCount());
        assertEquals(2, provider.getSensorInfo().getSensorTotal());
        // com.soltevel.filed is the running app's package, so the collected app list must include
        // the app itself.
        assertTrue(provider.getAppListInfo().getAppList().contains("com.soltevel.filed"));

        // Without an ActivityManager that step is skipped and the callback still comes.
        Context noActivityManager = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                // Returning the wrapper keeps code that switches to the application context from
                // reaching the real Application and its ActivityManager.
                return this;
            }

            @Override
            public Object getSystemService(String name) {
                // Only the activity service is hidden; every other service still comes from the
                // real Application.
                return Context.ACTIVITY_SERVICE.equals(name) ? null : super.getSystemService(name);
            }
        };
        CountDownLatch again = new CountDownLatch(1);
        TDRisk.initWithOptions(noActivityManager, new TDRisk.Builder().callback(r -> again.countDown()));
        assertTrue("callback without ActivityManager", again.await(20, TimeUnit.SECONDS));
    }

    /**
     * Builds a DeviceInfo whose environment holds only debug, filesAbsolutePath, packageName
     * "com.x" and hook, and returns the labels ReportFormatter derives from it; every other
     * environment key is absent.
     */
    private static JSONObject labels(String debug, String files, String hook) throws Exception {
        DeviceInfo info = new DeviceInfo();
        info.setEnvironment(new JSONObject().put("debug", debug).put("filesAbsolutePath", files)
                .put("packageName", "com.x").put("hook", hook));
        return ReportFormatter.INSTANCE.buildReport("id", info).getJSONObject("device_risk_label");
    }

    @Test
    public void reportFormatterDebugMultipleAndHookLabels() throws Exception {
        // Debug "0" means no signs, the path puts the package straight after user 0, and the hook
        // list is empty, so all three labels read "false".
        JSONObject clean = labels("0", "/data/user/0/com.x/files", "");
        assertEquals("false", clean.getString("debug"));
        assertEquals("false", clean.getString("multiple"));
        assertEquals("false", clean.getString("hook"));
        // Debug "2" is above zero, user 10 is not user 0, and a hook framework is named, so all
        // three labels read "true".
        JSONObject risky = labels("2", "/data/user/10/com.x/files", "frida");
        assertEquals("true", risky.getString("debug"));
        assertEquals("true", risky.getString("multiple"));
        assertEquals("true", risky.getString("hook"));
        // Too many segments in front of the package name also counts as a second space.
        assertEquals("true", labels("x", "/data/extra/user/0/com.x/files", "").getString("multiple"));
        // An empty files path gives "false". The debug value "x" used here and just above is not a
        // number, which optInt reads as 0.
        assertEquals("false", labels("x", "", "").getString("multiple"));
    }

    @Test
    public void splitKeyValuesAndHash() throws Exception {
        // Empty pieces between adjacent separators are dropped, so "a,,b" gives two items.
        assertEquals(Arrays.asList("a", "b"), HashStringsKt.split("a,,b", ","));
        // The separator is taken literally, not as a regex where "." would match anything, so
        // "a.b" splits in two.
        assertEquals(Arrays.asList("a", "b"), HashStringsKt.split("a.b", "."));
        // Empty input gives an empty list, not a list holding one empty string.
        assertTrue(HashStringsKt.split("", ",").isEmpty());

        File file = File.createTempFile("kvfile", ".txt");
        file.deleteOnExit();
        // The lines cover a spaced separator, a blank line, an empty key, a value that contains
        // the separator, a key that was not requested and a repeated key.
        Files.write(file.toPath(), "k1 : v1\n\n: v\nk2:b:c\nother:x\nk1:v3\n".getBytes());
        Map<String, String> values = KeyValueFileReader.INSTANCE.readKeyValues(
                file.getPath(), Arrays.asList("k1", "k2"), ":");
        // Only requested keys are kept, so "other" and the empty key drop out, leaving 2 entries.
        assertEquals(2, values.size());
        // A repeated key keeps its last value, so k1 ends as v3, not v1.
        assertEquals("v3", values.get("k1"));
        // A value holding the separator keeps only the part up to the next separator: "k2:b:c"
        // gives "b".
        assertEquals("b", values.get("k2"));
        // A missing file gives an empty map rather than an exception.
        assertTrue(KeyValueFileReader.INSTANCE.readKeyValues(file.getPath() + ".none",
                Arrays.asList("k1"), ":").isEmpty());

        // The digest comes out as upper-case hex; the expected value is the SHA-256 of "abc".
        assertEquals("BA7816BF8F01CFEA414140DE5DAE2223B00361A396177A9CB410FF61F20015AD",
                HashStringsKt.hashString("abc", "SHA-256"));
        // An unknown algorithm name gives "" instead of throwing.
        assertEquals("", HashStringsKt.hashString("abc", "NO-SUCH-ALGORITHM"));
    }
}
