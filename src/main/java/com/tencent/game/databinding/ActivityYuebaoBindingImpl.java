/*
 * Finds the two text views by id, keeps the info variable, and on each rebind writes info's money
 * into the total-money text through DataBindingUtils.allMoneyText. State is one dirty-flag word
 * guarded by synchronized(this): setters and invalidateAll set bits and request a rebind, and
 * executeBindings takes and clears the bits before acting. Nothing inside info is observed, so
 * changes made to the object only show after setInfo or invalidateAll.
 */
package com.tencent.game.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.game.R;

public class ActivityYuebaoBindingImpl extends ActivityYuebaoBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Found by id (the same ids YuEBaoActivity_ViewBinding uses): 1 total money, 2 interest.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_allMoney, 1);
        sViewsWithIds.put(R.id.tv_LastInterestMoney, 2);
    }

    public ActivityYuebaoBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots are mapped; slots 1 and 2 are filled from sViewsWithIds and then passed to
        // the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private ActivityYuebaoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        setRootTag(root);
        // The full-rebind bit set here means the first pass always writes tv_allMoney, showing 0.0
        // if setInfo has not been called yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, because bit 0x2 on its own already selects every
                // branch of executeBindings.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Unknown ids return false so the caller can tell the variable does not belong to this
        // layout.
        boolean variableSet = true;
        // 12 is the id of variable info.
        if (12 == variableId) {
            setInfo((com.tencent.game.entity.YuEBaoInfoEntity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setInfo(@Nullable com.tencent.game.entity.YuEBaoInfoEntity Info) {
        // The field is written before the flag is raised, so the scheduled pass reads the new
        // value.
        this.mInfo = Info;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged tells observers of this binding about the change; requestRebind
        // schedules executeBindings.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // info is a plain object, nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so a setter that runs during this pass raises
            // fresh bits and causes another pass instead of being lost.
            mDirtyFlags = 0;
        }
        // This default is what gets written when info is null, so tv_allMoney then shows 0.0.
        double infoMoney = 0.0;
        com.tencent.game.entity.YuEBaoInfoEntity info = mInfo;

        // Bits: 0x1 info replaced, 0x2 full rebind.
        if ((dirtyFlags & 0x3L) != 0) {
            // For example, after setInfo alone dirtyFlags is 0x1, and 0x1 & 0x3 is nonzero, so
            // money is read and written; with neither bit set no view is touched.
            if (info != null) {
                // read info.money
                infoMoney = info.getMoney();
            }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            com.tencent.game.user.yuebao.adapter.DataBindingUtils.allMoneyText(this.tvAllMoney, infoMoney);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
