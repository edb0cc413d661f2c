/*
 * Builds a row of selectable numbers from a RowInfo. setNumData lays the numbers out in lines of
 * buttons of equal width, and setQuickLinks adds shortcut buttons that act on the whole row. Each
 * NumButton's selected flag holds the pick state. Every path that changes picks, whether a tap, a
 * quick link or a call from the template, ends in notifyChange, and getSelectedNum reads the flags
 * back in row order. setNumData must run after inflation, because onFinishInflate finds the child
 * views it fills.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.tencent.game.R;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 官方玩法的一行号码（布局 cp_game_official_tpl_num_row）：行名、快捷选择（全大小单双清...）和号码。
 * 每次选择变化都发送 official_bet_content_change 广播。
 */
public class NumRowView extends LinearLayout {

    /**
     * Chosen per row by setNumData; it sets the button shape and how many numbers go on each line.
     */
    public enum NumType {
        /**
         * 圆形号码（数字）
         */
        CIRCLE,
        /**
         * 方形文字选项
         */
        RECT,
        /**
         * 方形选项，下面显示赔率
         */
        RECT_WITH_ODDS,
    }

    /**
     * 一行的名称和号码
     */
    public static class RowInfo {
        public String name;
        public String[] numAry;

        public RowInfo(String name, String[] numAry) {
            this.name = name;
            this.numAry = numAry;
        }
    }

    public interface QuickLinkAction {
        void onClick(NumRowView numRowView);
    }

    /**
     * 快捷选择按钮；点击时以所在的行调用 action。
     */
    public static class QuickLink {
        final String name;
        final QuickLinkAction action;

        public QuickLink(String name, QuickLinkAction action) {
            this.name = name;
            this.action = action;
        }
    }

    public RowInfo rowInfo;
    private NumType numType = NumType.CIRCLE;
    private TextView nameTv;
    private LinearLayout quickLay;
    private LinearLayout numLay;
    /**
     * Holds one button per number, in numAry order; it is cleared and refilled on every
     * setNumData.
     */
    private final List<NumButton> numButtons = new ArrayList<>();
    private boolean singleChoice = false;

    public NumRowView(Context context) {
        super(context);
    }

    public NumRowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        nameTv = findViewById(R.id.cp_game_official_tpl_num_row_name_tv);
        quickLay = findViewById(R.id.cp_game_official_tpl_num_row_quick_lay);
        numLay = findViewById(R.id.cp_game_official_tpl_num_row_num_lay);
    }

    /**
     * Picking a number clears the others of the row.
     */
    public void setSingleChoice(boolean singleChoice) {
        this.singleChoice = singleChoice;
    }

    public void setNumData(RowInfo rowInfo, NumType numType) {
        this.rowInfo = rowInfo;
        // Stored before any NumButton is created, because each button picks its shape from it.
        this.numType = numType;
        nameTv.setText(rowInfo.name);
        nameTv.setVisibility(StringUtil.isEmpty(rowInfo.name) ? GONE : VISIBLE);
        // Old lines and buttons are dropped, so a new call replaces the row without leaving old
        // picks.
        numLay.removeAllViews();
        numButtons.clear();
        // Circle rows with more than 10 numbers take 7 per line, smaller circle rows take 5, and
        // box rows take 4; for example, 11 numbers as circles give lines of 7 and 4.
        int perLine = numType == NumType.CIRCLE ? (rowInfo.numAry.length > 10 ? 7 : 5) : 4;
        LinearLayout line = null;
        for (int i = 0; i < rowInfo.numAry.length; i++) {
            // A new horizontal line starts at every multiple of perLine; line is set when i is 0,
            // so it is never null when used.
            if (i % perLine == 0) {
                line = new LinearLayout(getContext());
                line.setOrientation(HORIZONTAL);
                numLay.addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            NumButton button = new NumButton(rowInfo.numAry[i]);
            numButtons.add(button);
            // Width 0 with weight 1 shares each line evenly among perLine slots.
            LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            int margin = dp(3);
            params.setMargins(margin, margin, margin, margin);
            line.addView(button.view, params);
        }
        // keep the last line's cells as wide as the full lines
        if (line != null) {
            // With 11 circles the last line holds 4, so 3 blank weight-1 views are added; an empty
            // row leaves line null and adds none.
            for (int i = line.getChildCount(); i < perLine; i++) {
                line.addView(new View(getContext()), new LayoutParams(0, 1, 1));
            }
        }
    }

    public void setQuickLinks(QuickLink... quickLinks) {
        quickLay.removeAllViews();
        // No links hides the bar; TplNum1.makeView calls this with no links for text rows.
        quickLay.setVisibility(quickLinks.length > 0 ? VISIBLE : GONE);
        for (QuickLink quickLink : quickLinks) {
            TextView linkTv = new TextView(getContext());
            linkTv.setText(quickLink.name);
            linkTv.setGravity(Gravity.CENTER);
            linkTv.setTextColor(ContextCompat.getColor(getContext(), R.color.cp_credit_text));
            linkTv.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.cp_credit_title_bg));
            linkTv.setPadding(dp(8), dp(4), dp(8), dp(4));
            // The action receives this row, so one QuickLink array can be shared by every row of a
            // template.
            linkTv.setOnClickListener(v -> quickLink.action.onClick(this));
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(dp(3), 0, dp(3), 0);
            quickLay.addView(linkTv, params);
        }
    }

    public void selectAll() {
        for (NumButton button : numButtons) {
            button.setSelected(true);
        }
        notifyChange();
    }

    public void unSelectAll() {
        for (NumButton button : numButtons) {
            button.setSelected(false);
        }
        notifyChange();
    }

    /**
     * Selects the number if this row has it.
     */
    public void selectNum(String num) {
        // Only the first button with an equal number is picked; a number not in the row changes
        // nothing and sends nothing.
        for (NumButton button : numButtons) {
            if (button.num.equals(num)) {
                // In single choice the other picks are cleared first, so the row keeps exactly
                // this one.
                if (singleChoice) {
                    for (NumButton other : numButtons) {
                        other.setSelected(false);
                    }
                }
                button.setSelected(true);
                notifyChange();
                return;
            }
        }
    }

    public boolean hasNum(String num) {
        for (NumButton button : numButtons) {
            if (button.num.equals(num)) {
                return true;
            }
        }
        return false;
    }

    public List<String> getSelectedNum() {
        List<String> list = new ArrayList<>();
        for (NumButton button : numButtons) {
            if (button.selected) {
                list.add(button.num);
            }
        }
        return list;
    }

    public void updateShowOdds(Map<String, String> showOddsMap) {
        // Only rows that show odds are updated; a null map leaves the old odds.
        if (numType != NumType.RECT_WITH_ODDS || showOddsMap == null) {
            return;
        }
        for (NumButton button : numButtons) {
            String odds = showOddsMap.get(button.num);
            // A number missing from the map shows blank, unlike the - used for credit cells.
            button.oddsTv.setText(odds == null ? "" : odds);
        }
    }

    private void onNumClick(NumButton button) {
        boolean select = !button.selected;
        // In single choice, selecting clears the row first, so tapping 3 and then 5 leaves only 5
        // picked; deselecting never touches the other buttons.
        if (select && singleChoice) {
            for (NumButton other : numButtons) {
                other.setSelected(false);
            }
        }
        button.setSelected(select);
        notifyChange();
    }

    /**
     * Sends the broadcast ITpl requires on every pick change; it carries no data, so receivers
     * read the picks back.
     */
    private void notifyChange() {
        BroadcastUtil.localSend(getContext(), "com.tencent.game.cp.game.official_bet_content_change");
    }

    /**
     * Rounds to the nearest pixel: 34 dp at density 2.5 is 85 + 0.5, truncated to 85.
     */
    private int dp(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * One number: a round ball (CIRCLE) or a box with the odds under it (RECT...).
     */
    private class NumButton {
        final String num;
        final View view;
        final TextView numTv;
        final TextView oddsTv;
        /**
         * Holds the pick state; the view's own selected flag only mirrors it.
         */
        boolean selected;

        NumButton(String num) {
            this.num = num;
            Context context = getContext();
            LinearLayout lay = new LinearLayout(context);
            lay.setOrientation(VERTICAL);
            lay.setGravity(Gravity.CENTER);
            numTv = new TextView(context);
            numTv.setText(num);
            numTv.setGravity(Gravity.CENTER);
            oddsTv = new TextView(context);
            oddsTv.setTextSize(11);
            oddsTv.setTextColor(ContextCompat.getColor(context, R.color.cp_credit_odds));
            oddsTv.setGravity(Gravity.CENTER);
            // Circles get a fixed 34 dp square for the round background; boxes stretch to the cell
            // and add the odds line only for RECT_WITH_ODDS.
            if (numType == NumType.CIRCLE) {
                lay.addView(numTv, new LayoutParams(dp(34), dp(34)));
            } else {
                numTv.setPadding(0, dp(4), 0, dp(2));
                lay.addView(numTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                if (numType == NumType.RECT_WITH_ODDS) {
                    lay.addView(oddsTv, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                }
                lay.setPadding(0, 0, 0, dp(4));
            }
            lay.setOnClickListener(v -> onNumClick(this));
            view = lay;
            setSelected(false);
        }

        void setSelected(boolean selected) {
            this.selected = selected;
            view.setSelected(selected);
            Context context = getContext();
            // Circles show a pick by swapping the round drawable; boxes show it through the
            // background colour of the whole cell.
            if (numType == NumType.CIRCLE) {
                numTv.setBackgroundResource(selected ? R.drawable.cp_game_circle_red_shape : R.drawable.cp_game_circle_gray_shape);
                numTv.setTextColor(ContextCompat.getColor(context, R.color.cp_credit_ball_text));
            } else {
                view.setBackgroundColor(ContextCompat.getColor(context, selected ? R.color.cp_credit_cell_selected : R.color.cp_credit_title_bg));
                numTv.setTextColor(ContextCompat.getColor(context, R.color.cp_credit_text));
            }
        }
    }
}
