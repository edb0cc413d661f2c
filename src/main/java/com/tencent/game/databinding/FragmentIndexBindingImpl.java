/*
 * Concrete binding that locates eleven views, the root plus the ten id'd children listed in
 * sViewsWithIds, and hands the children to FragmentIndexBinding. The layout declares no
 * expressions or variables, so the dirty flag only records that a pass is pending, and
 * executeBindings clears it without writing to any view.
 */
package com.tencent.game.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.tencent.game.R;

public class FragmentIndexBindingImpl extends FragmentIndexBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The layout has no binding expressions, so every field is found by its id. Index 0 is
        // the root RelativeLayout.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.mSwipeLayout, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
        sViewsWithIds.put(R.id.mFloatLayout, 3);
        sViewsWithIds.put(R.id.tv_online_count, 4);
        sViewsWithIds.put(R.id.rl_red_packet, 5);
        sViewsWithIds.put(R.id.iv_red_packet, 6);
        sViewsWithIds.put(R.id.iv_red_packet_close, 7);
        sViewsWithIds.put(R.id.rl_world_cup_btn, 8);
        sViewsWithIds.put(R.id.iv_world_cup, 9);
        sViewsWithIds.put(R.id.iv_world_cup_close, 10);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragmentIndexBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eleven slots are the root plus the ten ids; mapBindings puts the view whose id maps to n
        // into bindings[n].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private FragmentIndexBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The indices follow sViewsWithIds but are reordered to match the base constructor:
        // bindings[6] (iv_red_packet) comes first as ivRedPacket, and bindings[1] (mSwipeLayout)
        // is passed sixth.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (com.tencent.game.main.view.GameClassifyIndicatorView) bindings[3]
            , (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[2]
            , (com.tencent.game.view.DragFloatActionButton) bindings[5]
            , (com.tencent.game.view.DragFloatActionButton) bindings[8]
            , (android.widget.TextView) bindings[4]
            );
        // The cast requires the layout's root to be a RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        setRootTag(root);
        // Marks one pending pass, so hasPendingBindings stays true until the first
        // executeBindings.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only bit this class ever sets.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables in this layout.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a field change to act on.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole pass, and it turns hasPendingBindings false.
            mDirtyFlags = 0;
        }
        // no binding expressions
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
