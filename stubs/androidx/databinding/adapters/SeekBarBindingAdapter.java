// Stand-in for androidx.databinding.adapters.SeekBarBindingAdapter (androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.widget.SeekBar;

/** Sets a seek bar's progress from a binding. */
public class SeekBarBindingAdapter {
    /** Sets the progress only when it differs, so an echo does not disturb a drag. */
    public static void setProgress(SeekBar view, int progress) {
        if (progress != view.getProgress()) {
            view.setProgress(progress);
        }
    }
}
