package androidx.databinding;

import android.view.View;

/**
 * Stand-in for the data-binding runtime (not served): turns an inflated layout into its binding
 * class. The app supplies one implementation, {@code com.tencent.game.DataBinderMapperImpl}
 * (public, with a public no-argument constructor), which {@link DataBindingUtil} loads by that
 * name; it knows which binding class belongs to which layout.
 */
public abstract class DataBinderMapper {

    /**
     * The binding of layout {@code layoutId} whose root view is {@code view} (for example
     * {@code new FragmentLoanRepayBindingImpl(bindingComponent, view)} for
     * {@code R.layout.fragment_loan_repay}), or null when the layout has no binding.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);
}
