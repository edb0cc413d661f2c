/*
 * Backs a free-text bet entry: the player types bets into one input field, and each edit sends a
 * local broadcast so listeners can recount the bet. init stores the play config and open-number
 * length. deleteRepeat hands these to OfficialGameService, then writes the content object back to
 * the field through setBetContent. getBetContent reads the raw field text, and setBetContent turns
 * a pipe-and-comma betInfo back into input text. The views are looked up in onFinishInflate, so
 * inflation must finish before init or any bet call.
 */
package com.tencent.game.cp.official;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.exception.BetException;
import com.tencent.game.service.cp.OfficialGameService;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TplDanShi1 extends LinearLayout implements ITpl {
    /**
     * Set by init; deleteRepeat reads it, including config.format, so init must run before the
     * delete-repeat button is used.
     */
    protected GameOfficialConfig.OfficialPlayConfig config;
    protected int openNumberLen;
    protected EditText inputEt;
    protected TextView tipTv;

    public TplDanShi1(Context context) {
        super(context);
    }

    public TplDanShi1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TplDanShi1(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        inputEt = findViewById(R.id.cp_game_official_tpl_danshi_1_input_et);
        inputEt.addTextChangedListener(textWatcher);
        findViewById(R.id.cp_game_official_tpl_danshi_1_delete_repeat).setOnClickListener(this::deleteRepeat);
        findViewById(R.id.cp_game_official_tpl_danshi_1_clear).setOnClickListener(this::clearInput);
        tipTv = findViewById(R.id.cp_game_official_tpl_danshi_1_tip_tv);
    }

    private void deleteRepeat(View view) {
        OfficialBetContent officialBetContent = new OfficialBetContent(inputEt.getText().toString());
        try {
            // Resolves the typed text against the play config and open-number length; on
            // BetException the stack trace is printed and the field keeps its text unchanged.
            OfficialGameService.getInstance().algorithmResolve(officialBetContent, config, openNumberLen);
            setBetContent(officialBetContent, config.format);
        } catch (BetException e) {
            e.printStackTrace();
        }
    }

    private void clearInput(View view) {
        inputEt.setText("");
    }

    @Override
    public void init(GameOfficialConfig.OfficialPlayConfig config, int openNumberLen, String tip) {
        tipTv.setText(StringUtil.makeHtml(tip));

        this.config = config;
        this.openNumberLen = openNumberLen;
    }

    @Override
    public void updateShowOdds(Map<String, String> showOddsMap) {

    }

    @Override
    public OfficialBetContent getBetContent() {
        // The text is passed through as typed, with no splitting or validation here.
        return new OfficialBetContent(inputEt.getText().toString());
    }

    @Override
    public void clearBetContent() {
        // clearInput does not read its view argument, so null is passed.
        clearInput(null);
    }

    @Override
    public void setBetContent(OfficialBetContent betContent, String format) {
        // "1,2,3|4,5,6" becomes "123,456"
        String[] betItemArray = StringUtil.split(betContent.betInfo,"|");
        List<String> betItemList = new ArrayList<>();
        for (String betItem : betItemArray) {
            betItemList.add(StringUtil.join(betItem.split(","), ""));
        }
        inputEt.setText(StringUtil.join(betItemList, ","));
        // Puts the cursor after the last character so further typing appends.
        inputEt.setSelection(inputEt.getText().toString().length());
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires after every edit, including setText from clearInput and setBetContent, so one
            // typed character sends one broadcast.
            BroadcastUtil.localSend(inputEt.getContext(),"com.tencent.game.cp.game.official_bet_content_change");
        }
    };
}
