/*
 * Static helpers for the theme, the pane layout, switching the launcher and browser components,
 * the version lookup and the battery settings request, plus the navigation drawer. The drawer
 * works in two steps. getNavigationDrawerItems builds the groups from resources and from the saved
 * selection and expand state. The getDrawerGroup* methods then turn a selected item id, which is
 * its index in the group's string array, into a DownloadFilter or a Comparator over DownloadInfo.
 * Those index mappings must stay in step with the resource arrays.
 */
package com.soltevel.filed.core.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.provider.Settings;

import com.soltevel.filed.R;
import com.soltevel.filed.core.model.DownloadFilter;
import com.soltevel.filed.core.model.DownloadInfo;
import com.soltevel.filed.ui.main.drawer.DrawerGroup;
import com.soltevel.filed.ui.main.drawer.DrawerGroupItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Utils {

    public static int getAppTheme(Context appContext) {
        return R.style.AppTheme_NoActionBar;
    }

    /** Two panes only on large screens in landscape. */
    public static boolean isTwoPane(Context context) {
        Configuration config = context.getResources().getConfiguration();
        // The 600 dp test uses the smallest width, which does not change with rotation, so a large
        // tablet turned to portrait still fails only on the orientation check.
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
        // DONT_KILL_APP applies the change without stopping the app's process, so the app can
        // toggle its own components while it runs.
        context.getPackageManager().setComponentEnabledSetting(
                new ComponentName(context, className), state, PackageManager.DONT_KILL_APP);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns null when the package manager cannot find this app's own package, so callers
            // must handle null.
            return null;
        }
    }

    /** Opens the system request to exempt this app from battery optimization. */
    public static void requestDisableBatteryOptimization(Context context) {
        Intent i = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + context.getPackageName()));
        // The new-task flag lets this start an activity from a non-activity context such as the
        // application context.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Builds one DrawerGroup per row of the groups table, in table order. Each group's expand
     * state and selected item are read from localPref under keys that are themselves string
     * resources. When nothing was saved, the resource defaults are used.
     */
    public static List<DrawerGroup> getNavigationDrawerItems(Context context, SharedPreferences localPref) {
        Resources res = context.getResources();
        // Per group: id, title, items, selected-item key, default item, expand-state key, default
        // expand state. An item's id is its index in the items array.
        int[][] groups = {
            {R.integer.drawer_category_id, R.string.drawer_category, R.array.drawer_category_items,
                R.string.drawer_category_selected_item, R.integer.drawer_category_default_item,
                R.string.drawer_category_is_expanded, R.bool.drawer_category_default_expanded},
            {R.integer.drawer_status_id, R.string.drawer_status, R.array.drawer_status_items,
                R.string.drawer_status_selected_item, R.integer.drawer_status_default_item,
                R.string.drawer_status_is_expanded, R.bool.drawer_status_default_expanded},
            {R.integer.drawer_date_added_id, R.string.drawer_date_added, R.array.drawer_date_added_items,
                R.string.drawer_time_selected_item, R.integer.drawer_date_added_default_item,
                R.string.drawer_time_is_expanded, R.bool.drawer_date_added_default_expanded},
            {R.integer.drawer_sorting_id, R.string.drawer_sorting, R.array.drawer_sorting_items,
                R.string.drawer_sorting_selected_item, R.integer.drawer_sorting_default_item,
                R.string.drawer_sorting_is_expanded, R.bool.drawer_sorting_default_expanded},
        };
        List<DrawerGroup> list = new ArrayList<>();
        for (int[] g : groups) {
            DrawerGroup group = new DrawerGroup(res.getInteger(g[0]), res.getString(g[1]),
                    localPref.getBoolean(res.getString(g[5]), res.getBoolean(g[6])));
            String[] names = res.getStringArray(g[2]);
            // Item ids are array indices, so the third name gets id 2; the filter and sorting
            // methods below read these same ids.
            for (int i = 0; i < names.length; i++) group.items.add(new DrawerGroupItem(i, names[i]));
            // The saved selection is stored as a long; when it is absent, the integer default from
            // resources is used.
            group.selectItem(localPref.getLong(res.getString(g[3]), res.getInteger(g[4])));
            list.add(group);
        }
        return list;
    }

    public static DownloadFilter getDrawerGroupCategoryFilter(Context context, long itemId) {
        // MIME type prefixes, in the order of R.array.drawer_category_items (0 is all).
        String[][] kinds = {
            {},
            {"audio/"},
            {"video/"},
            {"image/"},
            {"text/", "application/pdf", "application/msword", "application/rtf",
                "application/vnd.ms-", "application/vnd.openxmlformats-officedocument.",
                "application/vnd.oasis.opendocument."},
            {"application/zip", "application/x-rar-compressed", "application/vnd.rar",
                "application/x-7z-compressed", "application/gzip", "application/x-gzip",
                "application/x-tar", "application/x-bzip2", "application/x-xz"},
        };
        // Id 0 and any id outside the table, whether negative or too large, select no filter; this
        // check also keeps the int cast and the index below within bounds.
        if (itemId <= 0 || itemId >= kinds.length) return DownloadFilter.ALL;
        String[] prefixes = kinds[(int) itemId];
        return info -> {
            // A download with no MIME type never matches a category; for example, id 2 keeps
            // "video/mp4" and drops a null type.
            if (info.mimeType == null) return false;
            for (String prefix : prefixes) {
                // Matching is by prefix, so "application/vnd.ms-" covers every type that starts
                // with it, such as "application/vnd.ms-excel".
                if (info.mimeType.startsWith(prefix)) return true;
            }
            return false;
        };
    }

    public static DownloadFilter getDrawerGroupStatusFilter(Context context, long itemId) {
        // R.array.drawer_status_items: all, then the DownloadInfo.STATUS_* values in order.
        if (itemId <= 0) return DownloadFilter.ALL;
        // Ids are shifted down by one to reach the status value: id 1 matches status 0 and id 3
        // matches status 2.
        int status = (int) itemId - 1;
        return info -> info.status == status;
    }

    public static DownloadFilter getDrawerGroupDateAddedFilter(Context context, long itemId) {
        // R.array.drawer_date_added_items: all, today, yesterday, this week, this month, this year.
        if (itemId <= 0 || itemId > 5) return DownloadFilter.ALL;
        // The boundaries are recomputed on each call from the current clock and the default time
        // zone, so a filter kept past midnight moves with the date. dateAdded is compared against
        // Calendar's epoch milliseconds and must use the same unit.
        return info -> {
            Calendar from = Calendar.getInstance();
            from.set(Calendar.HOUR_OF_DAY, 0);
            from.set(Calendar.MINUTE, 0);
            from.set(Calendar.SECOND, 0);
            from.set(Calendar.MILLISECOND, 0);
            long startOfToday = from.getTimeInMillis();
            if (itemId == 2) {
                from.add(Calendar.DAY_OF_YEAR, -1);
                // Only "yesterday" has an upper bound: it runs from yesterday's midnight up to,
                // but not including, today's midnight.
                return info.dateAdded >= from.getTimeInMillis() && info.dateAdded < startOfToday;
            } else if (itemId == 3) {
                // This counts the days since the locale's first day of the week; adding 7 before
                // the modulo keeps the result non-negative. With Monday first and today a Sunday,
                // (1 - 2 + 7) % 7 = 6, so the start moves back six days.
                int daysIntoWeek = (from.get(Calendar.DAY_OF_WEEK) - from.getFirstDayOfWeek() + 7) % 7;
                from.add(Calendar.DAY_OF_YEAR, -daysIntoWeek);
            } else if (itemId == 4) {
                // The hour and smaller fields are already zero, so this gives midnight on the
                // first day of the month.
                from.set(Calendar.DAY_OF_MONTH, 1);
            } else if (itemId == 5) {
                from.set(Calendar.DAY_OF_YEAR, 1);
            }
            return info.dateAdded >= from.getTimeInMillis();
        };
    }

    public static Comparator<DownloadInfo> getDrawerGroupItemSorting(Context context, long itemId) {
        // R.array.drawer_sorting_items: name, size, date added; each ascending, then descending.
        Comparator<DownloadInfo> sorting;
        // The pair index itemId / 2 picks the key: ids 0 and 1 sort by name, 2 and 3 by size, and
        // 4 and up by date added. Java division truncates toward zero, so -1 sorts by name, while
        // -2 and below fall through to date.
        if (itemId / 2 == 0) {
            sorting = (a, b) -> String.CASE_INSENSITIVE_ORDER.compare(a.fileName, b.fileName);
        } else if (itemId / 2 == 1) {
            sorting = (a, b) -> Long.compare(a.totalBytes, b.totalBytes);
        } else {
            sorting = (a, b) -> Long.compare(a.dateAdded, b.dateAdded);
        }
        // Even ids sort ascending and odd ids are reversed, so id 3 sorts by size with the largest
        // first. A negative odd id has remainder -1 and is also reversed.
        return itemId % 2 == 0 ? sorting : Collections.reverseOrder(sorting);
    }
}
