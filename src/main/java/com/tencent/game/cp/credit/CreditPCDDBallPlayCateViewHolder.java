/*
 * Colours PC egg sum balls 0 to 27. Numbers in the three lists get green, blue or red, and every
 * other number gets gray.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.util.ArrayUtil;

/**
 * PC蛋蛋和值 0 到 27：绿、蓝、红波，0、13、14、27 为灰色，每行 5 个。
 */
public class CreditPCDDBallPlayCateViewHolder extends CreditPlayCateViewHolder {
    private static final String[] GREEN_BALL = {"1", "4", "7", "10", "16", "19", "22", "25"};
    private static final String[] BLUE_BALL = {"2", "5", "8", "11", "17", "20", "23", "26"};
    private static final String[] RED_BALL = {"3", "6", "9", "12", "15", "18", "21", "24"};

    public CreditPCDDBallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 5);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // Turns "03" into "3" to match the unpadded lists. A name that is not a number throws
        // NumberFormatException.
        String num = String.valueOf(Integer.parseInt(cell.name));
        int background;
        if (ArrayUtil.isContain(GREEN_BALL, num)) {
            background = R.drawable.cp_game_circle_green_shape;
        } else if (ArrayUtil.isContain(BLUE_BALL, num)) {
            background = R.drawable.cp_game_circle_blue_shape;
        } else if (ArrayUtil.isContain(RED_BALL, num)) {
            background = R.drawable.cp_game_circle_red_shape;
        } else {
            // Within 0 to 27, only 0, 13, 14 and 27 reach this branch.
            background = R.drawable.cp_game_circle_gray_shape;
        }
        holder.bindBall(cell, background, true);
    }
}
