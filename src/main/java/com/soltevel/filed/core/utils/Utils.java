package com.soltevel.filed.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.provider.Settings;

import com.soltevel.filed.R;
import com.soltevel.filed.ui.main.drawer.DrawerGroup;

import java.util.List;

public class Utils {

    public static int getAppTheme(Context appContext) {
        return R.style.AppTheme_NoActionBar;
    }

    /** Two panes only on large screens in landscape. */
    public static boolean isTwoPane(Context context) {
        Configuration config = context.getResources().getConfiguration();
        return config.smallestScreenWidthDp >= 600
                && config.orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Switches the browser entry that takes http and https VIEW intents from other apps. */
    public static void disableBrowserFromSystem(Context context, boolean disable) {
        setComponentEnabled(context, "com.soltevel.filed.ui.browser.BrowserViewAlias", !disable);
    }

    /** Switches the browser's own launcher icon. */
    public static void enableBrowserLauncherIcon(Context context, boolean enable) {
        setComponentEnabled(context, "com.soltevel.filed.ui.browser.BrowserLauncherAlias", enable);
    }

    private static void setComponentEnabled(Context context, String className, boolean enable) {
        int state = enable
                ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED
                : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, className), state, PackageManager.DONT_KILL_APP);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** Opens the system request to exempt this app from battery optimization. */
    public static void requestDisableBatteryOptimization(Context context) {
        Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    // DOWNLOADS helper: getNavigationDrawerItems
    public static List<DrawerGroup> getNavigationDrawerItems(Context context, SharedPreferences localPref) {
        return null;
    }

    // DOWNLOADS helper: getDrawerGroupCategoryFilter
    public static Object getDrawerGroupCategoryFilter(Context context, long itemId) {
        return null;
    }

    // DOWNLOADS helper: getDrawerGroupStatusFilter
    public static Object getDrawerGroupStatusFilter(Context context, long itemId) {
        return null;
    }

    // DOWNLOADS helper: getDrawerGroupDateAddedFilter
    public static Object getDrawerGroupDateAddedFilter(Context context, long itemId) {
        return null;
    }

    // DOWNLOADS helper: getDrawerGroupItemSorting
    public static Object getDrawerGroupItemSorting(Context context, long itemId) {
        return null;
    }
}
