/*
 * A non-cancelable alert dialog with a single exit button that calls the host's
 * OnDeviceRiskListener.
 */
package com.soltevel.filed.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.soltevel.filed.R;

/**
 * Tells the user the device failed the risk check. Its only button reports to the hosting
 * activity, which ends the app; back and outside taps do not close it.
 */
public class DeviceRiskDialog extends DialogFragment {

    public interface OnDeviceRiskListener {
        void onExitApp();
    }

    private OnDeviceRiskListener listener;

    public static DeviceRiskDialog newInstance() {
        DeviceRiskDialog dialog = new DeviceRiskDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The listener is set only when the host context implements the interface; otherwise the
        // button just closes the dialog.
        if (context instanceof OnDeviceRiskListener) {
            listener = (OnDeviceRiskListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference on detach stops the fragment from holding on to an activity it
        // has left.
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.device_risk_title)
                .setMessage(R.string.device_risk_message)
                .setPositiveButton(R.string.device_risk_exit, (d, which) -> {
                    // The listener is null after detach or when the host lacks the interface; the
                    // click then does nothing beyond dismissing the dialog.
                    if (listener != null) {
                        listener.onExitApp();
                    }
                })
                .create();
    }
}
