/*
 * Shows the numbers of combination plays as red balls without odds, six per row, and shares the
 * parent's recycled view pool.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * 组合玩法的选号（连码、任选...）：号码球不带赔率，赔率在说明行里，所选号码合成一注。
 */
public class CreditBallNoOddsPlayCateViewHolder extends CreditPlayCateViewHolder {

    public CreditBallNoOddsPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter,
                                              RecyclerView.RecycledViewPool viewPool) {
        super(itemView, parentAdapter, viewPool, 6);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // false leaves the odds off the ball, where CreditBallPlayCateViewHolder passes true.
        holder.bindBall(cell, R.drawable.cp_game_circle_red_shape, false);
    }
}
