package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stand-in for the data-binding runtime (not served): the base of the app's binding classes
 * (written by hand in the form of generated ones, e.g. FragmentLoanRepayBindingImpl).
 * <ul>
 * <li>Views: {@link #mapBindings} collects a layout's bound views by index: the root is index 0,
 * a view whose tag is {@code "binding_N"} is index N, and a view whose id is in the binding's
 * {@code viewsWithIds} table gets the index given there. Included layouts are not looked into
 * (bindings pass null for them).</li>
 * <li>Observables: {@link #updateRegistration} watches an Observable in a numbered slot; a change
 * calls {@link #onFieldChange} with the slot, and when that answers true (something to redo) a
 * rebind is requested.</li>
 * <li>Rebinds: {@link #requestRebind} schedules {@link #executePendingBindings} on the main
 * thread, once however many requests arrive before it runs; {@link #executePendingBindings} runs
 * {@link #executeBindings} when {@link #hasPendingBindings}.</li>
 * </ul>
 * The binding is kept as a weak reference by the observables it watches, so a long-lived view
 * model does not keep its views alive.
 */
public abstract class ViewDataBinding extends BaseObservable {
    private static final Map<View, WeakReference<ViewDataBinding>> ROOT_BINDINGS = new WeakHashMap<>();

    private final View mRoot;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private final FieldListener[] mLocalFieldObservers;
    private boolean mPendingRebind;
    private boolean mIsExecutingPendingBindings;
    private final Runnable mRebindRunnable = () -> {
        synchronized (this) {
            mPendingRebind = false;
        }
        executePendingBindings();
    };

    /** Included layouts of a binding; not supported here: bindings pass null. */
    public static class IncludedLayouts {
        private IncludedLayouts() {
        }
    }

    protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
        mRoot = root;
        mLocalFieldObservers = new FieldListener[localFieldCount];
    }

    /** The outermost view of the bound layout. */
    public View getRoot() {
        return mRoot;
    }

    /** Sets {@code variableId} to {@code value}; false when the binding has no such variable. */
    public abstract boolean setVariable(int variableId, Object value);

    /** Marks every binding expression dirty and requests a rebind. */
    public abstract void invalidateAll();

    /** Whether some expression changed since the views were last updated. */
    public abstract boolean hasPendingBindings();

    /** Updates the views from the dirty expressions (called on the main thread). */
    protected abstract void executeBindings();

    /**
     * An observable watched in slot {@code localFieldId} reported a change of property
     * {@code fieldId}; returns true when the views need updating.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    /** Brings the views up to date now, if anything is pending. Call on the main thread. */
    public void executePendingBindings() {
        if (mIsExecutingPendingBindings) {
            // a change made while binding: handle it in another pass
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mIsExecutingPendingBindings = true;
        try {
            executeBindings();
        } finally {
            mIsExecutingPendingBindings = false;
        }
    }

    /** Schedules {@link #executePendingBindings()} on the main thread (once per batch). */
    protected void requestRebind() {
        synchronized (this) {
            if (mPendingRebind) {
                return;
            }
            mPendingRebind = true;
        }
        mMainHandler.post(mRebindRunnable);
    }

    /**
     * Watches {@code observable} in slot {@code localFieldId}, replacing what the slot watched
     * before (null just stops watching). Returns true when the slot changed.
     */
    protected boolean updateRegistration(int localFieldId, Observable observable) {
        FieldListener current = mLocalFieldObservers[localFieldId];
        if (current != null && current.target == observable) {
            return false;
        }
        boolean changed = current != null;
        if (current != null) {
            current.target.removeOnPropertyChangedCallback(current);
            mLocalFieldObservers[localFieldId] = null;
        }
        if (observable != null) {
            FieldListener listener = new FieldListener(this, localFieldId, observable);
            observable.addOnPropertyChangedCallback(listener);
            mLocalFieldObservers[localFieldId] = listener;
            changed = true;
        }
        return changed;
    }

    private void handleFieldChange(int localFieldId, Object object, int fieldId) {
        if (onFieldChange(localFieldId, object, fieldId)) {
            requestRebind();
        }
    }

    /** Records this as the binding of {@code view} (the root), so it is not bound twice. */
    protected void setRootTag(View view) {
        synchronized (ROOT_BINDINGS) {
            ROOT_BINDINGS.put(view, new WeakReference<>(this));
        }
    }

    /** The binding recorded for a root view by {@link #setRootTag}, or null. */
    static ViewDataBinding getBinding(View root) {
        synchronized (ROOT_BINDINGS) {
            WeakReference<ViewDataBinding> ref = ROOT_BINDINGS.get(root);
            return ref != null ? ref.get() : null;
        }
    }

    /** Inflates a layout and returns its binding (for the static inflate methods of bindings). */
    protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
                                                                   ViewGroup parent, boolean attachToParent,
                                                                   Object bindingComponent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, attachToParent,
                (DataBindingComponent) bindingComponent);
    }

    /** The binding of an inflated layout (for the static bind methods of bindings). */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * The bound views of a layout by index: {@code root} is index 0 (unless tagged otherwise), a
     * view tagged {@code "binding_N"} is index N, an untagged view whose id is a key of
     * {@code viewsWithIds} is the index stored for that id. Indexes without a view stay null.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        collect(root, root, bindings, viewsWithIds);
        return bindings;
    }

    private static void collect(View view, View root, Object[] bindings, SparseIntArray viewsWithIds) {
        int index = -1;
        Object tag = view.getTag();
        if (tag instanceof String && ((String) tag).startsWith("binding_")) {
            try {
                index = Integer.parseInt(((String) tag).substring("binding_".length()));
            } catch (NumberFormatException ignored) {
                index = -1;
            }
        } else if (view == root) {
            index = 0;
        } else if (viewsWithIds != null && view.getId() != View.NO_ID) {
            index = viewsWithIds.get(view.getId(), -1);
        }
        if (index >= 0 && index < bindings.length && bindings[index] == null) {
            bindings[index] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), root, bindings, viewsWithIds);
            }
        }
    }

    /** Passes the changes of one watched observable to its binding, while the binding lives. */
    private static final class FieldListener extends Observable.OnPropertyChangedCallback {
        private final WeakReference<ViewDataBinding> binding;
        private final int localFieldId;
        final Observable target;

        FieldListener(ViewDataBinding binding, int localFieldId, Observable target) {
            this.binding = new WeakReference<>(binding);
            this.localFieldId = localFieldId;
            this.target = target;
        }

        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            ViewDataBinding b = binding.get();
            if (b == null) {
                target.removeOnPropertyChangedCallback(this);
                return;
            }
            b.handleFieldChange(localFieldId, sender, propertyId);
        }
    }
}
