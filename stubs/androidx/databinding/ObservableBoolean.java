// Stand-in for androidx.databinding.ObservableBoolean (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/** A boolean that notifies its callbacks (field id 0) when set to a different value. */
public class ObservableBoolean extends BaseObservable {
    private boolean mValue;

    public ObservableBoolean() {
    }

    public boolean get() {
        return mValue;
    }

    public void set(boolean value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
