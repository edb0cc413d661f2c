/*
 * A TplNum1 variant that builds the same number rows and bet content, but gives every row an empty
 * set of quick-select links.
 */
package com.tencent.game.cp.official;

import android.content.Context;

/**
 * 按位选号，不带快捷选择（号码少的玩法，如组选的重号/单号、特殊号）。
 */
public class TplNum2 extends TplNum1 {
    private final NumRowView.QuickLink[] noQuickLinks = {};

    public TplNum2(Context context) {
        super(context);
    }

    @Override
    protected NumRowView.QuickLink[] getQuickLinks() {
        return noQuickLinks;
    }
}
