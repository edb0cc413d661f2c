package androidx.databinding;

/**
 * Stand-in for the data-binding runtime (not served): the component a binding may be given for
 * its binding adapters. The app's hand-written bindings use the static adapters directly, so this
 * carries nothing; it is passed through (null by default).
 */
public interface DataBindingComponent {
}
