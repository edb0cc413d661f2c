/*
 * Holder for a combination play with several bet plays. The tabs are the names of betPlays, and
 * the cells come from the item's shared showPlays. Both the column count and the cell style follow
 * whether the first cell is a number.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;

/**
 * 有多个玩法可选的组合玩法（六合彩连码：三全中、三中二、二全中...）：标签选玩法，下面选号码，
 * 所选号码按当前玩法合成一注。
 */
public class CreditPlayCateTabMultipleViewHolder extends CreditPlayCateViewHolder {

    public CreditPlayCateTabMultipleViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 6);
    }

    @Override
    protected void bindTabs() {
        // One tab for each selectable bet play.
        String[] names = new String[item.betPlays.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = item.betPlays[i].name;
        }
        showTabs(names);
        // numbers as balls in 6 columns, names (zodiacs, tails) as text in 4
        layoutManager.setSpanCount(isBall(item.showPlays) ? 6 : 4);
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // Only the first cell is checked, so all cells get the same style.
        if (isBall(item.showPlays)) {
            holder.bindBall(cell, R.drawable.cp_game_circle_red_shape, false);
        } else {
            holder.bindText(cell, false);
        }
    }

    private static boolean isBall(ShowPlay[] cells) {
        // An empty list counts as text. A first name made only of digits, such as "01", counts as
        // a ball.
        return cells.length > 0 && cells[0].name.matches("\\d+");
    }
}
