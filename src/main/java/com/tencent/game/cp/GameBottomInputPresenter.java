/*
 * Drives the bottom betting bar of a game screen, which has two panels: a credit panel for a money
 * amount and an official panel for a bet multiple and a bet model. The show methods make one panel
 * visible at a time. Both panels share one rebate value, inputRebate, which is tied to each seek
 * bar by inputRebate = userRebate × (1 − progress/100) and stepped by 0.1 through image buttons.
 * The seek bar position is stored through App. initView must run first, and bets, clears and
 * rebate changes go out through a BottomInputAction, which must be set before the clear or bet
 * buttons are pressed or the multiple field is edited.
 */
package com.tencent.game.cp;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.exception.BetException;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.service.ErrorUniteHandler;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.DebounceClickListener;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.MoneyTextWatcher;
import com.tencent.game.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 游戏界面下注逻辑处理
 */
public class GameBottomInputPresenter implements Presenter {

    private FrameLayout dialogContainer;

    private View creditInputLay;
    private View officialInputLay;

    private CreditInputPresenter creditInputPresenter;
    private OfficialInputPresenter officialInputPresenter;

    /**
     * Upper bound of inputRebate, and the rebate at seek bar progress 0.
     */
    private double userRebate = 5.0F;
    /**
     * 0.0 marks the rebate as unset, and updateShowRebateUi then rebuilds it from the stored seek
     * bar progress.
     */
    private double inputRebate = 0.0;
    /**
     * Selects which panel's seek bar and label updateShowRebateUi drives, and which kind of bet
     * onBetClick places.
     */
    private boolean isShowCredit = true;

    private BottomInputAction bottomInputAction;

    /**
     * The pattern ".0" with US symbols uses a dot and rounds to one decimal, so 4.96 formats as
     * "5.0" and 0.04 as ".0"; Double.parseDouble reads both.
     */
    private DecimalFormat decimalFormat = new DecimalFormat(".0", DecimalFormatSymbols.getInstance(Locale.US));

    @Override
    public void initView(View rootView) {
        // rootView must have a ViewGroup parent, because the dialog container is looked up in that
        // parent rather than in rootView.
        ViewGroup viewParent = (ViewGroup) rootView.getParent();
        dialogContainer = viewParent.findViewById(R.id.dialog_hf_container);

        creditInputLay = rootView.findViewById(R.id.cp_game_bottom_credit_input_lay);
        officialInputLay = rootView.findViewById(R.id.cp_game_bottom_official_input_lay);

        // Each panel presenter wires its own views and calls back into this outer object for the
        // shared rebate and for the bet and clear handlers.
        creditInputPresenter = new CreditInputPresenter();
        creditInputPresenter.initView(creditInputLay);

        officialInputPresenter = new OfficialInputPresenter();
        officialInputPresenter.initView(officialInputLay);

    }

    public void setBottomInputAction(BottomInputAction bottomInputAction) {
        this.bottomInputAction = bottomInputAction;
    }

    /**
     * Callbacks from the bar to the game screen: betCredit gets the money text unparsed, and
     * betOfficial gets the multiple plus the spinner position as the model.
     */
    public interface BottomInputAction {
        //清除下注内容
        void clear();

        //用户下注
        void betCredit(String money, double inputRebate);

        //用户下注
        void betOfficial(int betMultiple, int betModel);

        void userInputRebateChange(double rebate);
    }

    public void showCreditInput() {
        creditInputLay.setVisibility(View.VISIBLE);
        officialInputLay.setVisibility(View.GONE);
        isShowCredit = true;
        // Switching panels re-syncs the newly shown seek bar and label with the shared rebate.
        updateShowRebateUi();
    }

    private void updateShowRebateUi() {
        SeekBar seekBar;
        TextView showRebateTv;
        if (isShowCredit) {
            seekBar = creditInputPresenter.seekBar;
            showRebateTv = creditInputPresenter.showRebateTv;
        } else {
            seekBar = officialInputPresenter.seekBar;
            showRebateTv = officialInputPresenter.rebateTv;
        }
        // Example: userRebate 5.0 and stored progress 30 give 5.0 × 0.7 = 3.5. An inputRebate that
        // reaches exactly 0.0 in any other way is also replaced here.
        if (inputRebate == 0.0) {
            inputRebate = Double.parseDouble(MathUtil.doubleTrans(userRebate * (1 - App.getSeekBarProgress() / 100.0), 1));
        }
        // Setting the progress in code reports fromUser as false, so onProgressChanged does not
        // recompute the rebate; the inverse formula gives the position, e.g. 3.5 of 5.0 gives 30.
        seekBar.setProgress(getSeekBarProgressVal());
        App.setSeekBarProgress(getSeekBarProgressVal());
        Log.e("updateShowRebateUi",inputRebate+"");
        showRebateTv.setText(String.format("%s%%", MathUtil.doubleTrans(inputRebate, 1)));
        if (bottomInputAction != null) {
            bottomInputAction.userInputRebateChange(inputRebate);
        }
    }

    public void showOfficialInput() {
        officialInputLay.setVisibility(View.VISIBLE);
        creditInputLay.setVisibility(View.GONE);
        isShowCredit = false;
        updateShowRebateUi();
    }

    public void updateCreditBetCount(int count) {
        // The count is wrapped in bold font HTML and rendered through StringUtil.makeHtml.
        creditInputPresenter.betCountTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA, "共计 <b><font color=\"#ffa305\">%d</font></b> 注", count)));
    }

    //更新官方下注的数据
    public void updateOfficialBetCount(int count) {
        // The count is stored first because updateOfficialBetInfo reads betTotalNum to compute the
        // total.
        officialInputPresenter.betTotalNum = count;
        officialInputPresenter.updateOfficialBetInfo();
    }

    //更新官方盘口赔率
    public void updateOfficialOdds(String showOdds, String canWin) {
        String vShowOdds = showOdds;
        // Only the part before the first comma is shown, so "1.98,2.05" displays "1.98"; text
        // without a comma is shown whole. showOdds must not be null.
        int tag = vShowOdds.indexOf(",");
        if (tag>-1){
            vShowOdds = showOdds.substring(0, tag);
        }
        officialInputPresenter.canWin = canWin;
        officialInputPresenter.showOddsTv.setText(vShowOdds);
        officialInputPresenter.updateOfficialBetInfo();

    }
    public void updateOfficialOrderCount(int count) {
        if (count > 0) {
            officialInputPresenter.orderCountTv.setText(String.valueOf(count));
            officialInputPresenter.orderCountTv.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE rather than GONE keeps the badge's space, so the layout does not shift.
            officialInputPresenter.orderCountTv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The official panel holds a multiple field, a bet model spinner, a rebate seek bar with its
     * label, the odds and totals texts, and an order count badge.
     */
    private class OfficialInputPresenter implements Presenter, SeekBar.OnSeekBarChangeListener {
        private EditText betMultipleEt;
        private TextView showOddsTv;  //赔率
        private TextView countTv;  //数量、金额
        private TextView rebateTv;   //回水
        private Spinner betModelSpinner;
        private SeekBar seekBar;
        private TextView cp_game_bottom_official_bet_btn;
        private TextView orderCountTv;

        /**
         * Shown as it is in the totals text; until updateOfficialOdds sets it, String.format
         * prints "null".
         */
        private String canWin;  //传过来的可赢数字

        /**
         * 当前盘口下注单数
         */
        private int betTotalNum;

        /**
         * Set by updateGameStatus; onBetClick refuses to bet while this is false.
         */
        private boolean isGameOpen = true;

        @Override
        public void initView(View rootView) {
            seekBar = rootView.findViewById(R.id.cp_game_bottom_official_input_rebate_sb);
            seekBar.setOnSeekBarChangeListener(this);
            betModelSpinner = rootView.findViewById(R.id.cp_game_bottom_official_input_model_sp);
            betModelSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Any change of model is announced by a local broadcast so that receivers can
                    // recompute the bet content.
                    BroadcastUtil.localSend(parent.getContext(), "com.tencent.game.cp.game.official_bet_content_change");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            betMultipleEt = rootView.findViewById(R.id.cp_game_bottom_official_input_multiple_et);
            betMultipleEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each edit of the multiple pushes the rounded rebate to the listener with no
                    // null check, so bottomInputAction must already be set.
                    bottomInputAction.userInputRebateChange(getInputRebate());
                }
            });
            rebateTv = rootView.findViewById(R.id.cp_game_bottom_official_input_rebate_tv);
            showOddsTv = rootView.findViewById(R.id.cp_game_bottom_official_input_odds_tv);
            countTv = rootView.findViewById(R.id.cp_game_bottom_official_input_count_tv);
            orderCountTv = rootView.findViewById(R.id.cp_game_bottom_official_input_order_count_tv);

            cp_game_bottom_official_bet_btn = rootView.findViewById(R.id.cp_game_bottom_official_bet_btn);
            rootView.findViewById(R.id.cp_game_bottom_official_clear_btn)
                    .setOnClickListener(GameBottomInputPresenter.this::onClearClick);
            // Passes this panel's own open flag; the outer updateGameStatus sets both panels'
            // flags together.
            cp_game_bottom_official_bet_btn.setOnClickListener(v -> GameBottomInputPresenter.this.onBetClick(v, isGameOpen));
            //减
            rootView.findViewById(R.id.cp_game_bottom_official_input_minus_rebate_iv)
                    .setOnClickListener(GameBottomInputPresenter.this::addInputRebate);
            //加
            rootView.findViewById(R.id.cp_game_bottom_official_input_plus_rebate_iv)
                    .setOnClickListener(GameBottomInputPresenter.this::minusInputRebate);
            // Restores the stored position; because fromUser is false, this changes neither
            // inputRebate nor the label.
            seekBar.setProgress(App.getSeekBarProgress());
        }

        public void updateOfficialBetInfo() {
            // The spinner position picks the unit price per bet: position 1 gives 0.2, position 2
            // gives 0.02, and 0 or any other position gives 2.0.
            int position = betModelSpinner.getSelectedItemPosition();
            float bill = 2.0f;  //金额
            if (position == 1) {
                bill = 0.2f;
            } else if (position == 2) {
                bill = 0.02f;
            }
            String multipleStr = betMultipleEt.getText().toString();
            int multipleNum = 0;
            // Empty or non-digit text counts as a multiple of 0, so the total shows 0 instead of
            // throwing.
            if (multipleStr.matches("\\d+")) {
                multipleNum = Integer.parseInt(multipleStr);
            }
            // Example: multiple 3, position 1 and 4 bets give 3 × 0.2 × 4 ≈ 2.4 in float
            // arithmetic before moneyFix formats it.
            String totalFee = MathUtil.moneyFix(multipleNum * bill * betTotalNum);
            countTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA, "共计 <b><font color=\"#ffa305\">%d</font></b> 注<br/>共 <b><font color=\"#ffa305\">%s</font></b> 元, " +
                    " 可赢 <b><font color=\"#ffa305\">%s</font></b> 元", betTotalNum, totalFee,canWin)));
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only drags by the user change the rebate; moves made in code are ignored here.
            if (fromUser) {
                onSeekBarValChange(progress);
                rebateTv.setText(String.format("%s%%", MathUtil.doubleTrans(inputRebate, 1)));
                App.setSeekBarProgress(progress);
            }
        }

        private int getProgress() {
            return seekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void updateGameStatus(boolean open) {
            isGameOpen = open;
        }
    }


    /**
     * The credit panel holds the money field with a MoneyTextWatcher, the rebate seek bar and
     * label, the bet count text, and the bet and clear buttons. Its seek bar position is first set
     * by updateShowRebateUi, not in initView.
     */
    public class CreditInputPresenter implements Presenter, SeekBar.OnSeekBarChangeListener {
        TextView cp_game_bottom_credit_bet_btn_tv;
        TextView betCountTv;
        EditText moneyInputEditText;
        TextView showRebateTv;
        SeekBar seekBar;
        private boolean isGameOpen = true;

        @Override
        public void initView(View rootView) {

            showRebateTv = rootView.findViewById(R.id.cp_game_bottom_credit_rebate_show_tv);

            cp_game_bottom_credit_bet_btn_tv = rootView.findViewById(R.id.cp_game_bottom_credit_bet_btn_tv);
            rootView.findViewById(R.id.cp_game_bottom_credit_clear_btn_tv)
                    .setOnClickListener(GameBottomInputPresenter.this::onClearClick);
            cp_game_bottom_credit_bet_btn_tv.setOnClickListener(v -> GameBottomInputPresenter.this.onBetClick(v, isGameOpen));


            // The plus-named image lowers inputRebate and the minus-named one raises it. Both are
            // wrapped in DebounceClickListener, unlike the official panel's images.
            rootView.findViewById(R.id.cp_game_bottom_credit_rebate_plus_btn_iv)
                    .setOnClickListener(new DebounceClickListener(GameBottomInputPresenter.this::minusInputRebate));
            rootView.findViewById(R.id.cp_game_bottom_credit_rebate_minus_btn_iv)
                    .setOnClickListener(new DebounceClickListener(GameBottomInputPresenter.this::addInputRebate));

            moneyInputEditText = rootView.findViewById(R.id.cp_game_bottom_credit_bet_money_et);

            betCountTv = rootView.findViewById(R.id.cp_game_bottom_credit_bet_count_tv);

            seekBar = rootView.findViewById(R.id.cp_game_bottom_credit_rebate_seek_bar);
            seekBar.setOnSeekBarChangeListener(this);

            moneyInputEditText.addTextChangedListener(new MoneyTextWatcher(moneyInputEditText));
        }

        @Override
        public void onDestroy() {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                onSeekBarValChange(progress);
                // This is the same label as this.showRebateTv, reached through the outer field.
                creditInputPresenter.showRebateTv.setText(String.format("%s%%", MathUtil.doubleTrans(inputRebate, 1)));
                App.setSeekBarProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

        }

        public void updateGameStatus(boolean open) {
            isGameOpen = open;
        }
    }

    private void onClearClick(View view) {
        // There is no null check, so setBottomInputAction must have run before the clear button is
        // pressed.
        bottomInputAction.clear();
    }


    private void onBetClick(View view, boolean isGameOpen) {
        if (isGameOpen) {
            // Credit bets send the raw money text and the unrounded inputRebate; official bets
            // send the parsed multiple and the spinner position.
            if (isShowCredit) {
                String input = creditInputPresenter.moneyInputEditText.getText().toString();
                bottomInputAction.betCredit(input, inputRebate);
            } else {
                try {
                    int multiple = getOfficialMultiple();
                    bottomInputAction.betOfficial(multiple, getOfficialBetModel());
                } catch (BetException e) {
                    // A missing or non-numeric multiple ends here: the BetException goes to
                    // ErrorUniteHandler and no bet is sent.
                    ErrorUniteHandler.handler(e);
                }
            }
        } else {
            AppUtil.showShortToast("封盘中不能投注！");
        }
    }

    public void setUserRebate(float userRebate) {
        // Going through Float.toString keeps the short decimal form: 4.9f widened directly is
        // 4.900000095367432, but this stores 4.9.
        this.userRebate = Double.parseDouble(Float.toString(userRebate));
    }

    public double getUserRebate() {
        // The value is parsed back from MathUtil.doubleTrans called with one as its digit
        // argument, as in getInputRebate.
        return Double.parseDouble(MathUtil.doubleTrans(this.userRebate, 1));
    }

    public double getInputRebate() {
        return Double.parseDouble(MathUtil.doubleTrans(inputRebate, 1));
    }

    public int getOfficialBetModel() {

        // The same position 0, 1 or 2 also chooses the unit price in updateOfficialBetInfo.
        return officialInputPresenter.betModelSpinner.getSelectedItemPosition();

    }

    public int getOfficialMultiple() throws BetException {
        String multipleStr = officialInputPresenter.betMultipleEt.getText().toString();
        // "\\d+" rejects empty text, signs, spaces and decimals, so both "" and "1.5" throw.
        if (!multipleStr.matches("\\d+")) {
            throw new BetException("请输入下注倍数");
        }
        int multipleNum = Integer.parseInt(multipleStr);
        return multipleNum;
    }

    private void onSeekBarValChange(int progress) {
        // Example: userRebate 5.0 and progress 20 give 5.0 × 0.8 = 4.0, and progress 100 gives
        // 0.0.
        inputRebate = Double.parseDouble(MathUtil.doubleTrans(userRebate * (1 - progress / 100.0), 1));
        Log.e("inputRebate",inputRebate+"");
        if (bottomInputAction != null) {
            bottomInputAction.userInputRebateChange(inputRebate);
        }
    }

    private int getSeekBarProgressVal() {
        // This is the inverse of onSeekBarValChange, truncated toward zero, so 4.0 of 5.0 gives
        // 20. With userRebate 0 the division yields NaN or infinity, and the int cast turns NaN
        // into 0.
        return (int) ((1 - inputRebate / userRebate) * 100);
    }

    /**
     * 加 及滑动条
     */
    private void addInputRebate(View view) {
        // The check compares the value rounded to one decimal because repeated 0.1 steps drift in
        // binary; at userRebate 5.0, 4.9999999 rounds to 5.0 and stepping stops.
        if (Double.parseDouble(decimalFormat.format(inputRebate)) >= userRebate) {
            return;
        }
        Log.e("inputRebate1",inputRebate+"");
        inputRebate += 0.1;
        updateShowRebateUi();
    }

    /**
     * 减 及滑动条
     */
    private void minusInputRebate(View view) {
        Log.e("inputRebate2",inputRebate+"");
        // Stepping stops at 0 after rounding; a result of exactly 0.0 is then rebuilt by
        // updateShowRebateUi from the stored progress.
        if (Double.parseDouble(decimalFormat.format(inputRebate)) <= 0)
            return;
        inputRebate -= 0.1;
        updateShowRebateUi();
    }

    void setCreditUserRebateInputVisibility(boolean visibility) {
        // Hides the seek bar's whole parent row, and INVISIBLE keeps its space.
        ViewGroup creditRebate = (ViewGroup) creditInputPresenter.seekBar.getParent();
        creditRebate.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    public void updateGameStatus(boolean open) {
        // Both panels are updated so the flag is correct whichever one is visible.
        officialInputPresenter.updateGameStatus(open);
        creditInputPresenter.updateGameStatus(open);
    }

    public void reFreshInputRebate() {
        // Zero forces updateShowRebateUi to recompute the rebate from the stored seek bar
        // progress.
        inputRebate = 0.0;
        updateShowRebateUi();
    }

    public void clearBetMoney() {
        creditInputPresenter.moneyInputEditText.setText("");
    }

    @Override
    public void onDestroy() {

    }
}
