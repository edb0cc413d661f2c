/*
 * Uses TplNum1's rows, but draws every option as a rectangle with its odds and offers no quick
 * links. It builds the bet content by pooling the selections of all rows into one comma-joined
 * string.
 */
package com.tencent.game.cp.official;

import android.content.Context;

import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 带赔率的选项（大小单双、龙虎和、定单双...）：每个选项下显示各自的赔率，所选选项以 "," 连接成
 * 一组（R10、R11 按选项拆单、按选项取赔率）。
 */
public class TplNum3 extends TplNum1 {
    private final NumRowView.QuickLink[] noQuickLinks = {};

    public TplNum3(Context context) {
        super(context);
    }

    @Override
    protected NumRowView.NumType getNumType(boolean isNumberRow) {
        // isNumberRow is ignored, so number rows and other rows get the same odds style.
        return NumRowView.NumType.RECT_WITH_ODDS;
    }

    @Override
    protected NumRowView.QuickLink[] getQuickLinks() {
        return noQuickLinks;
    }

    @Override
    public OfficialBetContent getBetContent() {
        // Rows are read in child order and each row's selections keep their order, so rows picking
        // [大, 单] and then [龙] give "大,单,龙".
        List<String> selected = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            selected.addAll(getRow(i).getSelectedNum());
        }
        return new OfficialBetContent(StringUtil.join(selected, ","));
    }
}
