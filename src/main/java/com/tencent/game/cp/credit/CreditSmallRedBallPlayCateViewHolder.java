/*
 * Draws cells as small red balls, eight per row, each with its name and odds. It passes null as
 * the pool, so these cells get a grid pool of their own. The text sizes are set after bindBall on
 * every bind.
 */
package com.tencent.game.cp.credit;

import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * 号码多的玩法（快乐8 的 80 个号码）：小红球，每行 8 个。
 */
public class CreditSmallRedBallPlayCateViewHolder extends CreditPlayCateViewHolder {

    public CreditSmallRedBallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 8);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        holder.bindBall(cell, R.drawable.cp_game_circle_red_shape, true);
        holder.nameTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        holder.oddsTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
    }
}
