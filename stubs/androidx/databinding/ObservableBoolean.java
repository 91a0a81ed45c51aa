// Stand-in for androidx.databinding.ObservableBoolean (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/** A boolean that bindings observe; nothing in this app changes it, so it stays false. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public boolean get() {
        return mValue;
    }
}
