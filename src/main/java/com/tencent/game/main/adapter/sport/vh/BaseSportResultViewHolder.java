/*
 * Result rows hold one binding method for subclasses and one shared helper that collapses or
 * restores the whole item view.
 */
package com.tencent.game.main.adapter.sport.vh;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.main.bean.SportResultEntityBase;

/**
 * 赛果的一行，由 BaseSportResultAdapter 按 bindView 绑定；联赛收起时（isShow 为 false）整行隐藏且不占位置。
 */
public abstract class BaseSportResultViewHolder<T extends SportResultEntityBase> extends RecyclerView.ViewHolder {

    public BaseSportResultViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bindView(T result);

    /**
     * Hiding also sets width and height to 0 besides GONE, so the collapsed row leaves no gap in
     * the list. Showing restores a wrap-content height and full width. The cast needs params that
     * are already present; a null from getLayoutParams would throw here.
     */
    protected void setVisibility(boolean isShow) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (isShow) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setVisibility(View.VISIBLE);
        } else {
            itemView.setVisibility(View.GONE);
            params.height = 0;
            params.width = 0;
        }
        itemView.setLayoutParams(params);
    }
}
