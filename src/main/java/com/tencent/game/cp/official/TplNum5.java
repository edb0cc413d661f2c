/*
 * TplNum1 rows with no quick links, which are switched to single choice after TplNum1 has built
 * them.
 */
package com.tencent.game.cp.official;

import android.content.Context;

/**
 * 每行只能选一个号码的玩法（单选）：选中一个号码时同行的其他号码取消。
 */
public class TplNum5 extends TplNum1 {
    private final NumRowView.QuickLink[] noQuickLinks = {};

    public TplNum5(Context context) {
        super(context);
    }

    @Override
    protected NumRowView.QuickLink[] getQuickLinks() {
        return noQuickLinks;
    }

    @Override
    protected void makeView() {
        // super.makeView() must run first so the rows exist. The loop then treats every child as a
        // row and flags it as single choice.
        super.makeView();
        for (int i = 0; i < getChildCount(); i++) {
            getRow(i).setSingleChoice(true);
        }
    }
}
