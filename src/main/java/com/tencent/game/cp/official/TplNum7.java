/*
 * A number-picking template built on TplNum1 with one NumRowView per rowInfos entry, each drawn as
 * rectangles with odds. The first row carries quick links that select by row or by parity across
 * all rows. getBetContent flattens every row's selection into one comma list. updateShowOdds
 * pushes odds to every row.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.tencent.game.R;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TplNum7 extends TplNum1 {
    /**
     * Bound at construction; the lambdas and method references reach rows only when tapped, after
     * makeView has added them.
     */
    private NumRowView.QuickLink[] quickLinks = {
            new NumRowView.QuickLink("大", this::qlBig),
            new NumRowView.QuickLink("小", this::qlSmall),
            new NumRowView.QuickLink("单", quickLink -> forEachAllNum(n -> Integer.parseInt(n) % 2 == 1)),
            new NumRowView.QuickLink("双", quickLink -> forEachAllNum(n -> Integer.parseInt(n) % 2 == 0)),
            new NumRowView.QuickLink("清", this::qlClear),
    };

    public TplNum7(Context context) {
        super(context);
    }

    /**
     * Each row is cleared before its numbers are tested, so a parity link replaces earlier
     * choices. Numbers are parsed as integers, so "7" is picked by odd and "8" by even, and a
     * non-numeric entry throws NumberFormatException.
     */
    private void forEachAllNum(Stream.Predicate<String> predicate) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            // Assumes every child is a NumRowView, as makeView only adds those.
            NumRowView child = (NumRowView) getChildAt(i);
            child.unSelectAll();
            for (String number : child.rowInfo.numAry) {
                if (predicate.test(number)) {
                    child.selectNum(number);
                }
            }
        }
    }

    private void qlClear(NumRowView quickLink) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            ((NumRowView) getChildAt(i)).unSelectAll();
        }
    }

    private void qlSmall(NumRowView quickLink) {
        // Needs at least two rows: small selects all of row 0 and clears row 1, big does the
        // reverse, and any further rows are untouched.
        NumRowView numRowView = (NumRowView) getChildAt(0);
        NumRowView anotherNumRowView = (NumRowView) getChildAt(1);
        numRowView.selectAll();
        anotherNumRowView.unSelectAll();
    }

    private void qlBig(NumRowView quickLink) {
        NumRowView numRowView = (NumRowView) getChildAt(0);
        NumRowView anotherNumRowView = (NumRowView) getChildAt(1);
        numRowView.unSelectAll();
        anotherNumRowView.selectAll();
    }

    @Override
    protected NumRowView.QuickLink[] getQuickLinks() {
        return quickLinks;
    }

    @Override
    public void updateShowOdds(Map<String, String> showOddsMap) {
        for (int i = 0, childCount = getChildCount(); i < childCount; i++) {
            ((NumRowView) getChildAt(i)).updateShowOdds(showOddsMap);
        }
    }

    @Override
    public OfficialBetContent getBetContent() {
        int childCount = getChildCount();
        List<String> allSelectedList = new ArrayList<>();
        for (int i = 0; i < childCount; i++) {
            NumRowView child = (NumRowView) getChildAt(i);
            allSelectedList.addAll(child.getSelectedNum());
        }
        // Rows are read in order, so row 0 picking "1" and "3" with row 1 picking "8" gives
        // betInfo "1,3,8"; row boundaries are not kept.
        return new OfficialBetContent(StringUtil.join(allSelectedList, ","));
    }

    @Override
    protected void makeView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < rowInfos.length; i++) {
            NumRowView numRowView = (NumRowView) inflater.inflate(R.layout.cp_game_official_tpl_num_row, this, false);
            // Inflated with attachToRoot false and added here, so these layout params are the ones
            // that apply.
            addView(numRowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            numRowView.setNumData(rowInfos[i], NumRowView.NumType.RECT_WITH_ODDS);
            // only the first row shows the quick links
            if (i == 0) {
                numRowView.setQuickLinks(getQuickLinks());
            } else {
                numRowView.setQuickLinks();
            }
        }
    }
}
