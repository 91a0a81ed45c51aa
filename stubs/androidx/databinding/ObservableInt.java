// Stand-in for androidx.databinding.ObservableInt (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/** An int that bindings observe; nothing in this app changes it after construction. */
public class ObservableInt extends BaseObservable {
    private int mValue;

    public ObservableInt(int value) {
        mValue = value;
    }

    public int get() {
        return mValue;
    }
}
