// Stand-in for androidx.databinding.DataBindingComponent (androidx.databinding:databinding-runtime, not served).
package androidx.databinding;

/** Supplies binding-adapter instances to a binding; this app's bindings use static adapters only. */
public interface DataBindingComponent {
}
