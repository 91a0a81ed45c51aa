/*
 * Reads the screen size from the context's display metrics, either in raw pixels or converted to
 * density-independent pixels.
 */
package com.soltevel.filed.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class UIUtils {

    public static int getScreenWidthInPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidthDp(Context context) {
        return px2dip(context, getScreenWidthInPx(context));
    }

    public static int px2dip(Context context, int pxValue) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Adding 0.5 before the int cast rounds to the nearest value: 1080 px at density 2.75
        // gives 392.7, plus 0.5, truncated to 393.
        return (int) (pxValue / dm.density + 0.5f);
    }
}
