/*
 * An alert dialog fragment that is configured through its arguments. newInstance or makeArgs store
 * the title, message, optional view, button labels and cancelable flag in a Bundle, and
 * onCreateDialog rebuilds the dialog from it. Each button click and each showing becomes an Event
 * tagged with the fragment's tag. The Event goes through a SharedViewModel scoped to the host
 * activity, where subscribers tell dialogs apart by tag.
 */
package com.soltevel.filed.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * An alert dialog whose clicks and whose showing are posted, with the fragment's tag, to the
 * activity's SharedViewModel.
 */
public class BaseAlertDialog extends DialogFragment {
    /**
     * These are the Bundle keys; makeArgs writes them and onCreateDialog reads them, so both must
     * use these constants.
     */
    private static final String TAG_TITLE = "title";
    private static final String TAG_MESSAGE = "message";
    private static final String TAG_POS_TEXT = "positive_text";
    private static final String TAG_NEG_TEXT = "negative_text";
    private static final String TAG_RES_ID_VIEW = "res_id_view";
    private static final String TAG_CANCELABLE = "cancelable";

    public enum EventType {
        POSITIVE_BUTTON_CLICKED,
        NEGATIVE_BUTTON_CLICKED,
        DIALOG_SHOWN
    }

    public static class Event {
        public final String dialogTag;
        public final EventType type;

        public Event(String dialogTag, EventType type) {
            this.dialogTag = dialogTag;
            this.type = type;
        }
    }

    public static class SharedViewModel extends ViewModel {
        /**
         * A PublishSubject delivers events only to observers subscribed at that moment; events
         * sent while nobody listens are lost.
         */
        private final PublishSubject<Event> events = PublishSubject.create();

        public Observable<Event> observeEvents() {
            return events;
        }

        public void sendEvent(Event event) {
            events.onNext(event);
        }
    }

    private SharedViewModel viewModel;

    /**
     * @param resIdView a layout shown as the dialog's view, or 0 for none
     * @param neutralText unused: the dialog has no neutral button
     * @param cancelable whether back and outside taps may close the dialog
     */
    public static BaseAlertDialog newInstance(String title, String message, int resIdView,
            String positiveText, String negativeText, String neutralText, boolean cancelable) {
        BaseAlertDialog frag = new BaseAlertDialog();
        frag.setArguments(makeArgs(title, message, resIdView, positiveText, negativeText,
                cancelable));
        return frag;
    }

    /**
     * Protected so subclasses can build the same Bundle, as BatteryOptimizationDialog does in
     * onAttach, where string resources are available.
     */
    protected static Bundle makeArgs(String title, String message, int resIdView,
            String positiveText, String negativeText, boolean cancelable) {
        Bundle args = new Bundle();
        args.putString(TAG_TITLE, title);
        args.putString(TAG_MESSAGE, message);
        args.putString(TAG_POS_TEXT, positiveText);
        args.putString(TAG_NEG_TEXT, negativeText);
        args.putInt(TAG_RES_ID_VIEW, resIdView);
        args.putBoolean(TAG_CANCELABLE, cancelable);
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so the activity and every dialog in it share one
        // SharedViewModel; sendEvent relies on this being set before any click.
        viewModel = new ViewModelProvider(requireActivity()).get(SharedViewModel.class);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = requireArguments();
        // A Bundle without this key yields false, which makes the dialog non-cancelable.
        setCancelable(args.getBoolean(TAG_CANCELABLE));

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(TAG_TITLE))
                .setMessage(args.getString(TAG_MESSAGE));
        int resIdView = args.getInt(TAG_RES_ID_VIEW);
        // getInt returns 0 for a missing key, so no view is inflated unless a layout id was
        // stored.
        if (resIdView != 0) {
            builder.setView(LayoutInflater.from(requireActivity()).inflate(resIdView, null));
        }
        String positiveText = args.getString(TAG_POS_TEXT);
        String negativeText = args.getString(TAG_NEG_TEXT);
        // A null or empty label leaves that button out, so no click event of that kind can occur.
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText,
                    (d, which) -> sendEvent(EventType.POSITIVE_BUTTON_CLICKED));
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText,
                    (d, which) -> sendEvent(EventType.NEGATIVE_BUTTON_CLICKED));
        }

        AlertDialog dialog = builder.create();
        // DIALOG_SHOWN fires when the window actually appears, not when the dialog is built.
        dialog.setOnShowListener(d -> sendEvent(EventType.DIALOG_SHOWN));
        return dialog;
    }

    private void sendEvent(EventType type) {
        // getTag() is the tag given when the fragment was shown, and observers match on it; a
        // dialog shown without a tag sends null.
        viewModel.sendEvent(new Event(getTag(), type));
    }
}
