/*
 * Holds one SettingsRepository for the process, built on first call from the application context;
 * synchronized so concurrent first calls create only one.
 */
package com.soltevel.filed.core;

import android.content.Context;

import com.soltevel.filed.core.settings.SettingsRepository;

public class RepositoryHelper {
    private static SettingsRepository settingsRepo;

    public static synchronized SettingsRepository getSettingsRepository(Context appContext) {
        if (settingsRepo == null) {
            settingsRepo = new SettingsRepository(appContext.getApplicationContext());
        }
        return settingsRepo;
    }
}
