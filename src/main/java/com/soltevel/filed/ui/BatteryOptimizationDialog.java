/*
 * A battery-optimization prompt built on BaseAlertDialog, with yes and no buttons and no closing
 * by back or outside taps.
 */
package com.soltevel.filed.ui;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.soltevel.filed.R;

/** Asks whether to exempt the app from battery optimization; MainActivity handles the answer. */
public class BatteryOptimizationDialog extends BaseAlertDialog {

    public static BatteryOptimizationDialog newInstance() {
        return new BatteryOptimizationDialog();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The arguments are filled in onAttach because the strings need a Context. They are filled
        // only when absent, so a recreated fragment keeps its restored arguments.
        if (getArguments() == null) {
            setArguments(makeArgs(context.getString(R.string.battery_optimization_title),
                    context.getString(R.string.battery_optimization_message), 0,
                    context.getString(R.string.yes), context.getString(R.string.no), false));
        }
    }
}
