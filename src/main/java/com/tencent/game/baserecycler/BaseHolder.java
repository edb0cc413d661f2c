/*
 * One holder per list item that caches the child views it looks up and can collapse the item to
 * zero size. getView results are kept in a SparseArray keyed by view id. setVisibility remembers
 * the item's real size on the first hide, so showing the item again restores that size.
 */
package com.tencent.game.baserecycler;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ListBaseAdapter 的 ViewHolder：构造时把 layoutResId 填充到 parent 下（不挂上去），
 * 子类的字段初始化里就可以用 getView 取控件。
 */
public class BaseHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<>();
    /** 隐藏前的宽高，重新显示时恢复 */
    private int mShownWidth = Integer.MIN_VALUE;
    private int mShownHeight = Integer.MIN_VALUE;

    public BaseHolder(ViewGroup parent, int layoutResId) {
        this(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    public BaseHolder(View itemView) {
        super(itemView);
    }

    /**
     * 按 id 取条目里的控件并缓存，没有时返回 null。
     */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int viewId) {
        // Only views that are found get cached, so an id missing from the item is searched again
        // on every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                mViews.put(viewId, view);
            }
        }
        // The cast is unchecked; asking for the wrong view type fails with a ClassCastException
        // where the result is assigned.
        return (V) view;
    }

    /**
     * 隐藏条目时宽高都置 0，不占位置；显示时恢复原来的宽高。
     */
    public void setVisibility(boolean visible) {
        ViewGroup.LayoutParams params = itemView.getLayoutParams();
        if (params == null) {
            // Without layout params, only the visibility is toggled and no size is changed.
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
            return;
        }
        if (visible) {
            if (mShownWidth != Integer.MIN_VALUE) {
                params.width = mShownWidth;
                params.height = mShownHeight;
            }
            itemView.setVisibility(View.VISIBLE);
        } else {
            // Saving only on the first hide stops a second hide from storing the 0 x 0 size. For
            // example, a WRAP_CONTENT height of -2 is saved once and restored on every later show.
            if (mShownWidth == Integer.MIN_VALUE) {
                mShownWidth = params.width;
                mShownHeight = params.height;
            }
            params.width = 0;
            params.height = 0;
            itemView.setVisibility(View.GONE);
        }
        itemView.setLayoutParams(params);
    }
}
