/*
 * TplNum1 rows that offer just two quick links: one selects every number in the row and one clears
 * the row.
 */
package com.tencent.game.cp.official;

import android.content.Context;

/**
 * 按位选号，快捷选择只有 全、清（号码没有大小单双之分的玩法，如同号、连号）。
 */
public class TplNum4 extends TplNum1 {
    /**
     * The array is built once per instance, and getQuickLinks hands the same array to every row;
     * each link holds an unbound NumRowView method reference.
     */
    private final NumRowView.QuickLink[] quickLinks = {
            new NumRowView.QuickLink("全", NumRowView::selectAll),
            new NumRowView.QuickLink("清", NumRowView::unSelectAll),
    };

    public TplNum4(Context context) {
        super(context);
    }

    @Override
    protected NumRowView.QuickLink[] getQuickLinks() {
        return quickLinks;
    }
}
