/*
 * Exposes the loan/repay form's amount input as a public field and stores the vm variable that the
 * concrete binding reads when it rebinds.
 */
package com.tencent.game.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.tencent.game.main.vm.LoanOrRepayFragmentVM;

/**
 * Binding of layout fragment_loan_repay (variable vm: LoanOrRepayFragmentVM). The only view kept
 * as a field is the amount EditText et; FragmentLoanRepayBindingImpl holds the others and is
 * created by DataBinderMapperImpl.
 */
public abstract class FragmentLoanRepayBinding extends ViewDataBinding {
    @NonNull
    public final EditText et;

    /**
     * Stays null until setVm is called.
     */
    @Nullable
    protected LoanOrRepayFragmentVM mVm;

    protected FragmentLoanRepayBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                       EditText et) {
        super(_bindingComponent, _root, _localFieldCount);
        this.et = et;
    }

    /**
     * Implementations store the view model and request a rebind so the views follow it.
     */
    public abstract void setVm(@Nullable LoanOrRepayFragmentVM vm);
}
