package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the data-binding runtime (not served): inflates a layout (or sets it as an
 * activity's content) and returns its binding.
 * <p>
 * Contract with the app: the binding of a layout is made by the app's mapper,
 * {@code com.tencent.game.DataBinderMapperImpl extends DataBinderMapper}, loaded once by
 * reflection through its public no-argument constructor. Layouts are plain layouts (no
 * {@code <layout>} root); a binding finds its views with
 * {@link ViewDataBinding#mapBindings} (root = index 0, views tagged {@code "binding_N"} = index N,
 * or by id through the binding's id table). A view that already has a binding keeps it.
 */
public class DataBindingUtil {
    /** The app's mapper class (see the class comment). */
    static final String MAPPER_CLASS = "com.tencent.game.DataBinderMapperImpl";
    private static DataBinderMapper sMapper;

    private DataBindingUtil() {
    }

    /** Inflates {@code layoutId} (into {@code parent} if {@code attachToParent}) and binds it. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId,
                                                        ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, layoutId, parent, attachToParent, null);
    }

    /** As {@link #inflate(LayoutInflater, int, ViewGroup, boolean)}, with a binding component. */
    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
                                                        boolean attachToParent, DataBindingComponent bindingComponent) {
        boolean intoParent = parent != null && attachToParent;
        int before = intoParent ? parent.getChildCount() : 0;
        View view = inflater.inflate(layoutId, parent, attachToParent);
        View root = view;
        if (intoParent) {
            if (parent.getChildCount() - before != 1) {
                throw new IllegalArgumentException("layout " + name(inflater, layoutId)
                        + " must have exactly one root view to be bound");
            }
            root = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(bindingComponent, root, layoutId);
    }

    /** Sets {@code layoutId} as the activity's content and binds it. */
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View root = content.getChildAt(content.getChildCount() - 1);
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent bindingComponent, View root, int layoutId) {
        ViewDataBinding existing = ViewDataBinding.getBinding(root);
        if (existing != null) {
            return (T) existing;
        }
        ViewDataBinding binding = mapper().getDataBinder(bindingComponent, root, layoutId);
        if (binding == null) {
            throw new IllegalArgumentException("no binding for layout "
                    + name(LayoutInflater.from(root.getContext()), layoutId) + " in " + MAPPER_CLASS);
        }
        return (T) binding;
    }

    private static synchronized DataBinderMapper mapper() {
        if (sMapper == null) {
            try {
                sMapper = (DataBinderMapper) Class.forName(MAPPER_CLASS).getConstructor().newInstance();
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("data binding needs " + MAPPER_CLASS
                        + " extending androidx.databinding.DataBinderMapper", e);
            }
        }
        return sMapper;
    }

    private static String name(LayoutInflater inflater, int layoutId) {
        try {
            return inflater.getContext().getResources().getResourceEntryName(layoutId);
        } catch (RuntimeException e) {
            return "0x" + Integer.toHexString(layoutId);
        }
    }
}
