/*
 * Draws text cells in spanCount columns using the default bindCell, name over odds; the caller's
 * pool and column count go straight to the base class.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 文字玩法（大小单双、龙虎、点数...）：名称和赔率，spanCount 列。
 */
public class CreditTextPlayCateViewHolder extends CreditPlayCateViewHolder {

    public CreditTextPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter,
                                        RecyclerView.RecycledViewPool viewPool, int spanCount) {
        super(itemView, parentAdapter, viewPool, spanCount);
    }
}
