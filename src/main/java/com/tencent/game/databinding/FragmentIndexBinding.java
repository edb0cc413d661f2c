/*
 * Abstract binding base for a layout that has no variables. It only exposes the layout's views as
 * public final fields, which the subclass constructor fills, and offers an inflate helper. Callers
 * reach the swipe layout, the list, the floating indicator, the online-count text and the two
 * draggable buttons with their images and close images through these fields.
 */
package com.tencent.game.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.tencent.game.R;
import com.tencent.game.main.view.GameClassifyIndicatorView;
import com.tencent.game.view.DragFloatActionButton;

/**
 * Binding of layout fragment_index (the home page; no variables): the views with ids, named after
 * them (mSwipeLayout, recyclerView, mFloatLayout, rl_red_packet -> rlRedPacket ...).
 */
public abstract class FragmentIndexBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivRedPacket;
    @NonNull
    public final ImageView ivRedPacketClose;
    @NonNull
    public final ImageView ivWorldCup;
    @NonNull
    public final ImageView ivWorldCupClose;
    @NonNull
    public final GameClassifyIndicatorView mFloatLayout;
    @NonNull
    public final SwipeRefreshLayout mSwipeLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final DragFloatActionButton rlRedPacket;
    @NonNull
    public final DragFloatActionButton rlWorldCupBtn;
    @NonNull
    public final TextView tvOnlineCount;

    /**
     * The parameters are in alphabetical field order, not layout order. FragmentIndexBindingImpl
     * must pass the views in exactly this order, or views of the same type would land in the wrong
     * field without any error.
     */
    protected FragmentIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                   ImageView ivRedPacket, ImageView ivRedPacketClose, ImageView ivWorldCup,
                                   ImageView ivWorldCupClose, GameClassifyIndicatorView mFloatLayout,
                                   SwipeRefreshLayout mSwipeLayout, RecyclerView recyclerView,
                                   DragFloatActionButton rlRedPacket, DragFloatActionButton rlWorldCupBtn,
                                   TextView tvOnlineCount) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivRedPacket = ivRedPacket;
        this.ivRedPacketClose = ivRedPacketClose;
        this.ivWorldCup = ivWorldCup;
        this.ivWorldCupClose = ivWorldCupClose;
        this.mFloatLayout = mFloatLayout;
        this.mSwipeLayout = mSwipeLayout;
        this.recyclerView = recyclerView;
        this.rlRedPacket = rlRedPacket;
        this.rlWorldCupBtn = rlWorldCupBtn;
        this.tvOnlineCount = tvOnlineCount;
    }

    @NonNull
    public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates R.layout.fragment_index through the data binding library with no binding
        // component; attachToRoot decides whether the new view is added to root.
        return ViewDataBinding.<FragmentIndexBinding>inflateInternal(inflater, R.layout.fragment_index, root, attachToRoot, (DataBindingComponent) null);
    }
}
