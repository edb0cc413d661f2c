/*
 * Holder for a play split into tabs, where each tab is its own ShowPlayItem. Overriding getCells
 * and getCellType makes the base class show only the current tab's cells and type. Every tab's
 * item keeps its own cells, so selections in other tabs remain.
 */
package com.tencent.game.cp.credit;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItem;
import com.tencent.game.entity.cp.ShowPlayItemType;

/**
 * 分标签的玩法（正一特…正六特）：每个标签是一个子分组，只显示当前标签的格子；各标签的选择都保留，
 * 都会计入注单。
 */
public class CreditPlayCateTabViewHolder extends CreditPlayCateViewHolder {

    public CreditPlayCateTabViewHolder(View itemView, RecyclerView.Adapter<?> parentAdapter) {
        super(itemView, parentAdapter, null, 5);
    }

    private ShowPlayItem getTabItem() {
        // curTab is clamped into range. For example, curTab 8 with 6 tabs uses index 5, and -1
        // uses index 0.
        return item.tabItems[Math.max(0, Math.min(item.curTab, item.tabItems.length - 1))];
    }

    @Override
    protected void bindTabs() {
        String[] names = new String[item.tabItems.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = item.tabItems[i].name;
        }
        showTabs(names);
        // Columns follow the current tab's type: 3 for NORMAL and K3_SZ, and 5 for the rest.
        ShowPlayItemType type = getCellType();
        layoutManager.setSpanCount(type == ShowPlayItemType.NORMAL ? 3 : type == ShowPlayItemType.K3_SZ ? 3 : 5);
    }

    @Override
    protected ShowPlay[] getCells() {
        return getTabItem().showPlays;
    }

    @Override
    protected ShowPlayItemType getCellType() {
        return getTabItem().type;
    }

    @Override
    protected void bindCell(CellHolder holder, ShowPlay cell) {
        // Styled by the current tab's type. Mark Six balls get no zodiac because this holder has
        // no zodiac tables.
        switch (getCellType()) {
            case LHC_BALL:
                CreditLhcBallPlayCateViewHolder.bindLhcBall(holder, cell, null);
                break;
            case PK10_BALL:
                CreditPK10BallPlayCateViewHolder.bindPk10Ball(holder, cell);
                break;
            case BALL:
            case SMALL_RED_BALL:
            case PCDD_BALL:
                holder.bindBall(cell, R.drawable.cp_game_circle_red_shape, true);
                break;
            // Any other type is shown as text with odds.
            default:
                holder.bindText(cell, true);
                break;
        }
    }
}
