/*
 * Sum-value template; its rows, quick links and content reading all come from TplNum1, and only
 * filling differs.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.game.entity.cp.OfficialBetContent;

/**
 * 和值：一行和值号码（R4 取第一行），带快捷选择。也用在 TplHeZhi2 里，那里的位置由 TplHeZhi2
 * 的勾选框决定，所以这里不按 poschoose 放号码。
 */
public class TplHeZhi1 extends TplNum1 {

    public TplHeZhi1(Context context) {
        super(context);
    }

    public TplHeZhi1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBetContent(OfficialBetContent betContent, String format) {
        if (betContent == null) {
            return;
        }
        // Only betInfo is kept, so poschoose is never seen, and each group goes to the row of the
        // same index or to the first row holding each number.
        super.setBetContent(new OfficialBetContent(betContent.betInfo), format);
    }
}
