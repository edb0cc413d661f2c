/*
 * Builds one NumRowView per position from the play config and reads and writes bet content through
 * those rows. init parses config.sub into RowInfo arrays. makeView then inflates a row for each,
 * picks its look and quick links through overridable hooks, and adds it as a child. The child rows
 * are the only store of the picks: getBetContent, clearBetContent and setBetContent all walk them
 * by index, so every child must be a NumRowView.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.tencent.game.R;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.util.GsonUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按位选号：每个位置一行号码（配置 sub[0] 为各行名称，sub[1] 为号码范围 [最小, 最大] 或号码列表，
 * 各行号码不同时 sub[i+1] 为第 i 行的号码），数字行带 全大小单双清 快捷选择。
 * 内容为每行所选号码以 "," 连接，行与行以 "|" 连接，没选的行也占一段。
 * <p>
 * Rows are built in init, not in the constructor, so subclasses' fields are ready by then.
 */
public class TplNum1 extends LinearLayout implements ITpl {
    protected GameOfficialConfig.OfficialPlayConfig config;
    protected int openNumberLen;
    protected NumRowView.RowInfo[] rowInfos;

    /**
     * One set is shared by all number rows; each action receives the row that was tapped.
     */
    private final NumRowView.QuickLink[] quickLinks = {
            new NumRowView.QuickLink("全", NumRowView::selectAll),
            new NumRowView.QuickLink("大", row -> selectHalf(row, true)),
            new NumRowView.QuickLink("小", row -> selectHalf(row, false)),
            new NumRowView.QuickLink("单", row -> selectOddEven(row, 1)),
            new NumRowView.QuickLink("双", row -> selectOddEven(row, 0)),
            new NumRowView.QuickLink("清", NumRowView::unSelectAll),
    };

    public TplNum1(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public TplNum1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void init(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen, String tip) {
        this.config = config;
        this.openNumberLen = openNumberLen;
        rowInfos = makeRowInfos(config, openNumberLen);
        // Old rows are removed before new ones are built, so calling init again replaces the
        // template.
        removeAllViews();
        makeView();
    }

    /**
     * One row per name in sub[0] (one unnamed row when there is none).
     */
    private static NumRowView.RowInfo[] makeRowInfos(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen) {
        JsonArray sub = config.sub;
        // No sub, or an empty name list, gives one row with an empty name, which NumRowView shows
        // without a label.
        String[] names = sub != null && sub.size() > 0 ? GsonUtil.jsonArray2StringArray(sub.get(0)) : new String[0];
        if (names.length == 0) {
            names = new String[]{""};
        }
        // Each row has its own numbers only when sub holds a name list plus one entry per row: 3
        // names with sub size 4 use sub[1..3], while sub size 2 gives every row sub[1].
        boolean rowOwnNums = sub != null && sub.size() > 2 && sub.size() == names.length + 1;
        NumRowView.RowInfo[] infos = new NumRowView.RowInfo[names.length];
        for (int i = 0; i < names.length; i++) {
            JsonElement nums = sub == null || sub.size() < 2 ? null : sub.get(rowOwnNums ? i + 1 : 1);
            infos[i] = new NumRowView.RowInfo(names[i], makeNums(nums, openNumberLen));
        }
        return infos;
    }

    /**
     * [min, max] gives every number between (two digits when the drawn numbers have two), a list
     * gives its items.
     */
    private static String[] makeNums(JsonElement nums, int openNumberLen) {
        if (nums == null || !nums.isJsonArray() || nums.getAsJsonArray().size() == 0) {
            return new String[0];
        }
        JsonArray array = nums.getAsJsonArray();
        // Any two-element array starting with a number is read as a range: [1, 11] with
        // openNumberLen 2 gives 01 to 11, and [0, 9] with 1 gives 0 to 9.
        if (GsonUtil.isNumberJsonElement(array.get(0)) && array.size() == 2) {
            int min = array.get(0).getAsInt();
            int max = array.get(1).getAsInt();
            String[] result = new String[Math.max(0, max - min + 1)];
            for (int n = min; n <= max; n++) {
                result[n - min] = openNumberLen > 1 ? String.format(Locale.CHINA, "%02d", n) : String.valueOf(n);
            }
            return result;
        }
        return GsonUtil.jsonArray2StringArray(array);
    }

    protected void makeView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (NumRowView.RowInfo rowInfo : rowInfos) {
            NumRowView numRowView = (NumRowView) inflater.inflate(R.layout.cp_game_official_tpl_num_row, this, false);
            addView(numRowView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            // Rows of digits only get circles and the quick links; other rows get boxes and an
            // empty, hidden quick bar.
            boolean isNumber = isNumberRow(rowInfo);
            numRowView.setNumData(rowInfo, getNumType(isNumber));
            if (isNumber) {
                numRowView.setQuickLinks(getQuickLinks());
            } else {
                numRowView.setQuickLinks();
            }
        }
    }

    protected NumRowView.NumType getNumType(boolean isNumberRow) {
        return isNumberRow ? NumRowView.NumType.CIRCLE : NumRowView.NumType.RECT;
    }

    protected NumRowView.QuickLink[] getQuickLinks() {
        return quickLinks;
    }

    protected static boolean isNumberRow(NumRowView.RowInfo rowInfo) {
        // An empty row counts as text, so it gets no quick links; one non-digit entry, such as a
        // word, makes the whole row text.
        if (rowInfo.numAry.length == 0) {
            return false;
        }
        for (String num : rowInfo.numAry) {
            if (!num.matches("\\d+")) {
                return false;
            }
        }
        return true;
    }

    /**
     * 大: the upper half of the row's numbers, 小: the lower half (0-4 / 5-9, 01-05 / 06-11).
     */
    private static void selectHalf(NumRowView row, boolean big) {
        row.unSelectAll();
        String[] nums = row.rowInfo.numAry;
        for (int i = 0; i < nums.length; i++) {
            // The split point is nums.length / 2 by position, not by value, so an odd count puts
            // the extra number in the big half.
            if ((i >= nums.length / 2) == big) {
                row.selectNum(nums[i]);
            }
        }
    }

    private static void selectOddEven(NumRowView row, int remainder) {
        // The row is cleared first, and each unSelectAll and selectNum call sends its own
        // broadcast.
        row.unSelectAll();
        for (String num : row.rowInfo.numAry) {
            // Quick links sit only on digit rows, so parseInt gets digits here; remainder 1 picks
            // odd numbers and 0 picks even ones.
            if (Integer.parseInt(num) % 2 == remainder) {
                row.selectNum(num);
            }
        }
    }

    protected NumRowView getRow(int index) {
        return (NumRowView) getChildAt(index);
    }

    @Override
    public void updateShowOdds(Map<String, String> showOddsMap) {
        for (int i = 0; i < getChildCount(); i++) {
            getRow(i).updateShowOdds(showOddsMap);
        }
    }

    @Override
    public OfficialBetContent getBetContent() {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // A row with no picks adds an empty string, so picks of [1,3], none and [5] give the
            // content 1,3||5.
            rows.add(StringUtil.join(getRow(i).getSelectedNum(), ","));
        }
        return new OfficialBetContent(StringUtil.join(rows, "|"));
    }

    @Override
    public void clearBetContent() {
        for (int i = 0; i < getChildCount(); i++) {
            getRow(i).unSelectAll();
        }
    }

    /**
     * Group i of the content goes to row poschoose[i] when positions are given (random R6/R7
     * content), else to row i when there is a group per row; otherwise every number is picked in
     * the first row that has it (content of one flat list).
     */
    @Override
    public void setBetContent(OfficialBetContent betContent, String format) {
        // Nothing is cleared here, so these picks are added to whatever is already selected.
        if (betContent == null || StringUtil.isEmpty(betContent.betInfo)) {
            return;
        }
        String[] groups = StringUtil.split(betContent.betInfo, "|");
        String[] positions = StringUtil.split(betContent.poschoose, ",");
        int rowCount = getChildCount();
        for (int i = 0; i < groups.length; i++) {
            int row = -1;
            // For example, betInfo 1|2,3 with poschoose 0,2 puts 1 in row 0, and 2 and 3 in row 2.
            if (positions.length == groups.length) {
                row = Integer.parseInt(positions[i]);
            } else if (groups.length == rowCount) {
                row = i;
            }
            for (String num : StringUtil.split(groups[i], ",")) {
                // A row from poschoose that lies outside the template, or no row at all, falls
                // back to the first row that holds the number.
                if (row >= 0 && row < rowCount) {
                    getRow(row).selectNum(num);
                } else {
                    selectInAnyRow(num);
                }
            }
        }
    }

    private void selectInAnyRow(String num) {
        for (int i = 0; i < getChildCount(); i++) {
            if (getRow(i).hasNum(num)) {
                getRow(i).selectNum(num);
                return;
            }
        }
    }
}
