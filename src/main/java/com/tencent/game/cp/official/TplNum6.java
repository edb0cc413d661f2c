/*
 * Same quick links and bet content as TplNum1, except that every row, number rows included, uses
 * the rectangle style that shows odds.
 */
package com.tencent.game.cp.official;

import android.content.Context;

/**
 * 按位选号，每个号码下显示自己的赔率（各号码赔率不同的玩法），带快捷选择；内容同 TplNum1。
 */
public class TplNum6 extends TplNum1 {

    public TplNum6(Context context) {
        super(context);
    }

    @Override
    protected NumRowView.NumType getNumType(boolean isNumberRow) {
        return NumRowView.NumType.RECT_WITH_ODDS;
    }
}
