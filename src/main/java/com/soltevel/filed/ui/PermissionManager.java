/*
 * Works out which runtime permissions are still missing and requests them in one system prompt
 * through an activity result launcher. Each answer is reported to a Callback, along with whether
 * the user blocked further prompts. A stored preference can switch off the notification request.
 */
package com.soltevel.filed.ui;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks for the permissions the app needs on the running Android version: storage up to
 * Android 9, notifications from Android 13 unless the user said not to ask again.
 */
public class PermissionManager {
    private static final String PREF_DO_NOT_ASK_NOTIFICATIONS = "do_not_ask_notifications";
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private static final String NOTIFICATIONS = Manifest.permission.POST_NOTIFICATIONS;

    public interface Callback {
        void onStorageResult(boolean granted, boolean permanentlyDenied);

        void onNotificationResult(boolean granted, boolean permanentlyDenied);
    }

    private final AppCompatActivity activity;
    private final SharedPreferences pref;
    private final ActivityResultLauncher<String[]> launcher;

    /**
     * Must be constructed before the activity reaches STARTED, for example in onCreate, because
     * registerForActivityResult throws after that point.
     */
    public PermissionManager(AppCompatActivity activity, Callback callback) {
        this.activity = activity;
        this.pref = PreferenceManager.getDefaultSharedPreferences(activity);
        this.launcher = activity.registerForActivityResult(
                new ActivityResultContracts.RequestMultiplePermissions(),
                (Map<String, Boolean> result) -> {
                    // The result map holds only the permissions that were requested, so each
                    // callback fires only for a permission that was part of that request.
                    if (result.containsKey(STORAGE)) {
                        boolean granted = Boolean.TRUE.equals(result.get(STORAGE));
                        // After a denial, a false result from shouldShowRequestPermissionRationale
                        // means the system will not show the prompt again. It is checked only when
                        // the permission was not granted.
                        callback.onStorageResult(granted, !granted && isPermanentlyDenied(STORAGE));
                    }
                    if (result.containsKey(NOTIFICATIONS)) {
                        boolean granted = Boolean.TRUE.equals(result.get(NOTIFICATIONS));
                        callback.onNotificationResult(granted,
                                !granted && isPermanentlyDenied(NOTIFICATIONS));
                    }
                });
    }

    /** True when nothing is left to ask for. */
    public boolean checkPermissions() {
        return missingPermissions().isEmpty();
    }

    public void requestPermissions() {
        List<String> missing = missingPermissions();
        // Nothing is launched when every permission is granted or not needed, so no callback runs
        // in that case.
        if (!missing.isEmpty()) launcher.launch(missing.toArray(new String[0]));
    }

    public void setDoNotAskNotifications(boolean doNotAsk) {
        // apply writes to disk in the background but updates the in-memory value at once, so the
        // next missingPermissions call already sees the change.
        pref.edit().putBoolean(PREF_DO_NOT_ASK_NOTIFICATIONS, doNotAsk).apply();
    }

    private List<String> missingPermissions() {
        List<String> missing = new ArrayList<>();
        // Storage is requested only up to API 28, and notifications only from API 33. On API 31,
        // for example, the list is empty and checkPermissions returns true.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && !isGranted(STORAGE)) {
            missing.add(STORAGE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && !pref.getBoolean(PREF_DO_NOT_ASK_NOTIFICATIONS, false)
                && !isGranted(NOTIFICATIONS)) {
            missing.add(NOTIFICATIONS);
        }
        return missing;
    }

    private boolean isGranted(String permission) {
        return ContextCompat.checkSelfPermission(activity, permission)
                == PackageManager.PERMISSION_GRANTED;
    }

    private boolean isPermanentlyDenied(String permission) {
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }
}
