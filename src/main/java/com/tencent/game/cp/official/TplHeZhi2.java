/*
 * Wraps a TplHeZhi1 child and adds five position checkboxes in front of it, index 0 to 4 standing
 * for the ten-thousands to ones places. init, getBetContent, clearBetContent and setBetContent
 * forward to the child. This class adds the position fields poschoose, poschooseName and posLen.
 * The checkbox listener shows the selected count and the scheme count from MathUtil.cNxN in a tip
 * line and sends the local bet-change broadcast. Both the child and the checkboxes are looked up
 * in onFinishInflate, which must run before init.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.GsonUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TplHeZhi2 extends LinearLayout implements ITpl{
    /**
     * Child view found by id; supplies the base bet content that this class extends with
     * positions.
     */
    private TplHeZhi1 tplHeZhi1;
    private CheckBox[] checkBoxes = new CheckBox[5];
    private TextView posTipTv;
    /**
     * How many positions one scheme takes; set in init and written into every bet content.
     */
    private int posLen;

    public TplHeZhi2(Context context) {
        super(context);
    }

    public TplHeZhi2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tplHeZhi1 = findViewById(R.id.cp_game_official_tpl_hezhi_2_hezhi_1);
        posTipTv = findViewById(R.id.cp_game_official_tpl_hezhi_2_pos_tip_tv);
        checkBoxes[0] = findViewById(R.id.cp_game_official_tpl_hezhi_2_w_cb);
        checkBoxes[1] = findViewById(R.id.cp_game_official_tpl_hezhi_2_q_cb);
        checkBoxes[2] = findViewById(R.id.cp_game_official_tpl_hezhi_2_b_cb);
        checkBoxes[3] = findViewById(R.id.cp_game_official_tpl_hezhi_2_s_cb);
        checkBoxes[4] = findViewById(R.id.cp_game_official_tpl_hezhi_2_g_cb);
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setOnCheckedChangeListener(this::posSelectedChange);
        }
    }

    private void posSelectedChange(CompoundButton buttonView, boolean isChecked) {
        List<Integer> selectedList = getSelectedPos();
        // Before init has run, posLen is still 0, so checkbox changes at that point pass 0 to
        // cNxN.
        posTipTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA,
                "温馨提示：你选择了 <b>%d</b> 个位置,系统会自动根据位置组合成 <b>%d</b> 个方案",
                selectedList.size(), MathUtil.cNxN(selectedList.size(), this.posLen))));
        // the positions are part of the bet content, so the count is redone
        BroadcastUtil.localSend(getContext(), "com.tencent.game.cp.game.official_bet_content_change");
    }

    private List<Integer> getSelectedPos() {
        List<Integer> selectedList = new ArrayList<>();
        for (int i = 0; i < checkBoxes.length; i++) {
            CheckBox checkBox = checkBoxes[i];
            if (checkBox.isChecked()) {
                selectedList.add(i);
            }
        }
        return selectedList;
    }

    @Override
    public void init(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen, String tip) {
        // The child is initialised first with the same arguments; posLen below is derived from the
        // same config.
        tplHeZhi1.init(config, openNumberLen, tip);
        posLen = config.posLen;
        // -1 means the position count comes from the first algorithm argument
        if(config.posLen!=-1) {
            this.posLen = config.posLen;
        } else if(GsonUtil.isNumberJsonElement(config.algorithm.get(0))) {
            // Example: posLen -1 and a first algorithm element that is the JSON number 2 give
            // posLen 2; otherwise 1.
            this.posLen = config.algorithm.get(0).getAsInt();
        } else {
            this.posLen = 1;
        }
        // Runs once with no box changed, so the tip reflects the new posLen.
        posSelectedChange(null, true);
    }

    @Override
    public OfficialBetContent getBetContent() {
        // Starts from the child's content and adds position fields to that same object.
        OfficialBetContent betContent = tplHeZhi1.getBetContent();
        List<Integer> selectedList = getSelectedPos();
        List<String> poschooseNameList = new ArrayList<>();
        List<String> poschooseList = new ArrayList<>();
        for (Integer pos : selectedList) {
            poschooseList.add(String.valueOf(pos));
            switch (pos) {
                case 0:
                    poschooseNameList.add("万");
                    break;
                case 1:
                    poschooseNameList.add("千");
                    break;
                case 2:
                    poschooseNameList.add("百");
                    break;
                case 3:
                    poschooseNameList.add("十");
                    break;
                case 4:
                    poschooseNameList.add("个");
                    break;
                default:
                    break;
            }
        }
        // Example: boxes 0, 2 and 4 give poschoose "0,2,4" and poschooseName "万,百,个".
        betContent.poschoose = StringUtil.join(poschooseList, ",");
        betContent.poschooseName = StringUtil.join(poschooseNameList, ",");
        betContent.posLen = posLen;
        return betContent;
    }

    @Override
    public void clearBetContent() {
        // Only the child is cleared; the checked positions stay as they were.
        tplHeZhi1.clearBetContent();
    }

    @Override
    public void setBetContent(OfficialBetContent betContent, String format) {
        String[] posChecked = StringUtil.split(betContent.poschoose,",");
        // All boxes are reset before the stored positions are applied, so the result matches
        // poschoose exactly.
        for (CheckBox checkBox : checkBoxes) {
            checkBox.setChecked(false);
        }
        for (String pos : posChecked) {
            // Each entry must parse as an integer from 0 to 4.
            int i = Integer.parseInt(pos);
            checkBoxes[i].setChecked(true);
        }
        // setChecked fires the listener only for boxes whose state changes; this call refreshes
        // the tip and broadcast even when none did.
        posSelectedChange(null, true);

        // The child receives the whole content, position fields included.
        tplHeZhi1.setBetContent(betContent, format);
    }

    @Override
    public void updateShowOdds(Map<String, String> showOddsMap) {
    }
}
