/*
 * Maps a layout resource id to a new binding object for one inflated view, covering the four
 * layouts that use data binding.
 */
package com.tencent.game;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.game.databinding.ActivityYuebaoBindingImpl;
import com.tencent.game.databinding.FragmentIndexBindingImpl;
import com.tencent.game.databinding.FragmentLoanRepayBindingImpl;
import com.tencent.game.databinding.NoticeDialogBindingImpl;

/**
 * The app's data-binding mapper, loaded by DataBindingUtil: which binding class belongs to which
 * layout.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    public DataBinderMapperImpl() {
    }

    /**
     * Compares layoutId against each known layout in turn and builds that layout's binding over
     * the given root view and component.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_index) {
            return new FragmentIndexBindingImpl(component, view);
        } else if (layoutId == R.layout.notice_dialog) {
            return new NoticeDialogBindingImpl(component, view);
        } else if (layoutId == R.layout.activity_yuebao) {
            return new ActivityYuebaoBindingImpl(component, view);
        } else if (layoutId == R.layout.fragment_loan_repay) {
            return new FragmentLoanRepayBindingImpl(component, view);
        }
        // Any other layout id yields null, so a layout that is not listed here gets no binding
        // object.
        return null;
    }
}
