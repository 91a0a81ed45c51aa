/*
 * Reads and writes settings under keys taken from string resources, with a fixed default for any
 * key never set. observeSettingsChanged reports every edit, including those made by the setter
 * here.
 */
package com.soltevel.filed.core.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.soltevel.filed.R;

import io.reactivex.Observable;

/**
 * The settings the app reads, kept in the default shared preferences that SettingsActivity edits.
 */
public class SettingsRepository {
    private final Context appContext;
    private final SharedPreferences pref;

    public SettingsRepository(Context appContext) {
        this.appContext = appContext;
        this.pref = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    /** Emits the key of each setting that changes while subscribed. */
    public Observable<String> observeSettingsChanged() {
        return Observable.create(emitter -> {
            SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (sharedPreferences, key) -> {
                        // A null key, which the platform sends when preferences are cleared, is
                        // dropped, as are events after disposal.
                        if (!emitter.isDisposed() && key != null) emitter.onNext(key);
                    };
            pref.registerOnSharedPreferenceChangeListener(listener);
            // Disposing unregisters the listener; this lambda also holds the listener strongly,
            // since SharedPreferences keeps listeners weakly.
            emitter.setCancellable(() -> pref.unregisterOnSharedPreferenceChangeListener(listener));
        });
    }

    public boolean browserDisableFromSystem() {
        return pref.getBoolean(appContext.getString(R.string.pref_key_browser_disable_from_system), false);
    }

    public boolean browserLauncherIcon() {
        return pref.getBoolean(appContext.getString(R.string.pref_key_browser_launcher_icon), false);
    }

    public boolean browserHideMenuIcon() {
        return pref.getBoolean(appContext.getString(R.string.pref_key_browser_hide_menu_icon), false);
    }

    public boolean askDisableBatteryOptimization() {
        // Returns true until false is saved through the setter below.
        return pref.getBoolean(appContext.getString(R.string.pref_key_ask_disable_battery_optimization), true);
    }

    public void askDisableBatteryOptimization(boolean val) {
        // apply updates memory at once and writes in the background, so the getter sees the value
        // immediately and subscribers receive this key.
        pref.edit()
                .putBoolean(appContext.getString(R.string.pref_key_ask_disable_battery_optimization), val)
                .apply();
    }
}
