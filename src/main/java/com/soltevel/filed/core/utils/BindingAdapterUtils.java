package com.soltevel.filed.core.utils;

import android.text.format.Formatter;
import android.widget.TextView;

/** Formatting helpers that bindings call with a view and a bound value. */
public class BindingAdapterUtils {
    /** Shows size in human-readable units (e.g. "1.5 MB") inside format's %s. */
    public static void formatFileSize(TextView view, long size, String format) {
        view.setText(String.format(format, Formatter.formatFileSize(view.getContext(), size)));
    }
}
