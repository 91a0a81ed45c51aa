/*
 * Asks for privacy consent in an alert dialog and passes the user's choice to the hosting
 * activity. onAttach takes the activity as listener only if it implements OnPrivacyPolicyListener,
 * and onDetach drops it so the fragment keeps no reference after detaching. Both button handlers
 * read that field when clicked, so a host that does not implement the interface gets buttons that
 * report nothing.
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
 * First-start privacy consent. Agree and Disagree report to the hosting activity and close the
 * dialog; back and outside taps do not close it.
 */
public class PrivacyPolicyDialog extends DialogFragment {

    public interface OnPrivacyPolicyListener {
        void onAgree();

        void onDisagree();
    }

    private OnPrivacyPolicyListener listener;

    public static PrivacyPolicyDialog newInstance() {
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog();
        // Stored as fragment state, so the dialog stays non-cancelable after the fragment is
        // recreated.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof OnPrivacyPolicyListener) {
            listener = (OnPrivacyPolicyListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireActivity())
                .setTitle(R.string.privacy_policy)
                .setMessage(R.string.privacy_policy_dialog_message)
                .setPositiveButton(R.string.privacy_policy_agree, (d, which) -> {
                    if (listener != null) {
                        listener.onAgree();
                    }
                })
                .setNegativeButton(R.string.privacy_policy_disagree, (d, which) -> {
                    if (listener != null) {
                        listener.onDisagree();
                    }
                })
                .create();
    }
}
