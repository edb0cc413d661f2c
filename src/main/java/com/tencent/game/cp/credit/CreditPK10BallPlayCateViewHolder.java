/*
 * Shows PK10 numbers as balls with one colour per number from 1 to 10, five per row. bindPk10Ball
 * is static so that the tabbed holder can reuse it.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * PK10 号码：1 到 10 各有自己的颜色，每行 5 个。
 */
public class CreditPK10BallPlayCateViewHolder extends CreditPlayCateViewHolder {

    /**
     * Index 0 is the colour of 1, and index 9 is the colour of 10.
     */
    private static final int[] PK10_BACKGROUNDS = {
            R.drawable.chat_circur_pk10_yellow, R.drawable.chat_circur_pk10_blue,
            R.drawable.chat_circur_pk10_maxblue, R.drawable.chat_circur_pk10_orange,
            R.drawable.chat_circur_pk10_minblue, R.drawable.chat_circur_pk10_purple,
            R.drawable.chat_circur_pk10_gray, R.drawable.chat_circur_pk10_red,
            R.drawable.chat_circur_pk10_darkred, R.drawable.chat_circur_pk10_green};

    public CreditPK10BallPlayCateViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 5);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        bindPk10Ball(holder, cell);
    }

    /**
     * Numbers past 10 (e.g. 冠亚和 sums) take the colour of their last digit.
     */
    static void bindPk10Ball(CellHolder holder, ShowPlay cell) {
        int num = Integer.parseInt(cell.name);
        // Worked: 1 gives 10 % 10 = 0, 10 gives 19 % 10 = 9, and 19 gives 28 % 10 = 8, the same
        // colour as 9. A name that is not a number throws.
        holder.bindBall(cell, PK10_BACKGROUNDS[(num + 9) % 10], true);
    }
}
