/*
 * Two checks on the device-risk flow. MainActivity, after consent on an app flagged debuggable,
 * adds a fragment tagged device_risk_dialog. DeviceRiskDialog, shown in HostActivity, ignores back
 * and calls the host's onExitApp only from its positive button. HostActivity implements the
 * listener and records the call in exited.
 */
package com.soltevel.filed.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.core.app.ApplicationProvider;

import com.soltevel.filed.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A risky device gets DeviceRiskDialog, whose only way out is the exit button. */
@RunWith(RobolectricTestRunner.class)
public class DeviceRiskDialogTest {

    /** Stands in for MainActivity, whose onExitApp ends the JVM. */
    public static class HostActivity extends AppCompatActivity
            implements DeviceRiskDialog.OnDeviceRiskListener {
        /**
         * Set only by onExitApp, so it shows whether the dialog reached its listener.
         */
        boolean exited;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // AppCompatActivity needs an AppCompat theme, and it must be set before super.onCreate
            // inflates anything.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void onExitApp() {
            exited = true;
        }
    }

    @Test
    public void debuggableAppShowsRiskDialogAfterConsent() throws Exception {
        Context app = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putBoolean("privacy_policy_accepted", true).commit();
        // This changes the flags of the application's own ApplicationInfo; the test expects this
        // flag alone to make the device count as risky.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The loop polls wall time for up to 20 s, running the main looper's due tasks every 100
        // ms until the fragment shows up; the assert after it reports a timeout.
        long end = System.currentTimeMillis() + 20000;
        while (main.getSupportFragmentManager().findFragmentByTag("device_risk_dialog") == null
                && System.currentTimeMillis() < end) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("device_risk_dialog"));
    }

    @Test
    public void exitButtonIsTheOnlyWayOut() {
        HostActivity host = Robolectric.buildActivity(HostActivity.class).setup().get();
        DeviceRiskDialog.newInstance().show(host.getSupportFragmentManager(), "risk");
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ((DeviceRiskDialog) host.getSupportFragmentManager()
                .findFragmentByTag("risk")).getDialog();

        // Back is sent straight to the dialog; after the looper runs, the dialog must still be
        // showing and the host not told to exit.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertFalse(host.exited);

        // The positive button is the one path that must reach onExitApp.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(host.exited);
    }
}
