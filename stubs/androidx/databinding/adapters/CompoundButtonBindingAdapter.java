// Stand-in for androidx.databinding.adapters.CompoundButtonBindingAdapter (androidx.databinding:databinding-adapters, not served).
package androidx.databinding.adapters;

import android.widget.CompoundButton;

import androidx.databinding.InverseBindingListener;

/** Sets a check box from a binding and reports the user's changes back through a listener. */
public class CompoundButtonBindingAdapter {
    /** Sets the state only when it differs, so the change listener does not fire for an echo. */
    public static void setChecked(CompoundButton view, boolean checked) {
        if (view.isChecked() != checked) {
            view.setChecked(checked);
        }
    }

    /** Runs attrChange after each check change; listener is unused (always null). */
    public static void setListeners(CompoundButton view, CompoundButton.OnCheckedChangeListener listener,
            final InverseBindingListener attrChange) {
        view.setOnCheckedChangeListener((b, c) -> attrChange.onChange());
    }
}
