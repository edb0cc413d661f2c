/*
 * Shows the text options of combination plays, such as zodiacs or tails, as cells without odds,
 * four per row.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.entity.cp.ShowPlay;

/**
 * 组合玩法的选项是文字（合肖、连肖选生肖，连尾选尾数）：格子不带赔率，赔率在说明行里，所选项合成
 * 一注。每行 4 个。
 */
public class CreditMultipleBallPlayCateViewHolder extends CreditPlayCateViewHolder {

    public CreditMultipleBallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 4);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        holder.bindText(cell, false);
    }
}
