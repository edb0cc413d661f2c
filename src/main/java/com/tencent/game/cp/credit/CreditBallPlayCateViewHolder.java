/*
 * Shows plain number plays as red balls with their odds, five per row, and shares the parent's
 * recycled view pool.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * 球号玩法：红色号码球和赔率，每行 5 个。
 */
public class CreditBallPlayCateViewHolder extends CreditPlayCateViewHolder {

    public CreditBallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter,
                                        RecyclerView.RecycledViewPool viewPool) {
        super(itemView, parentAdapter, viewPool, 5);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // true shows the odds under each ball.
        holder.bindBall(cell, R.drawable.cp_game_circle_red_shape, true);
    }
}
