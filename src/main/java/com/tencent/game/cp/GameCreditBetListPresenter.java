/*
 * Drives a bet-confirmation dialog for credit games. The constructor builds an HFDialog whose
 * RecyclerView lists the caller's BetItemForShow entries, along with a shared amount field,
 * quick-add buttons, a remember-amount checkbox and a footer of totals. Amounts are written into
 * the caller's own list, either for all rows through setBetMoney or per row through each holder's
 * watcher, and caculateBetInfo then refreshes the footer. Confirming runs startBet, then a
 * confirmation dialog, then postOrder. The dialog shows from the constructor, so setGameInfo,
 * setGetTurnNumAction, setClearAction and setRemoveItemAction must be called before the user
 * confirms or removes a row.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jakewharton.rxbinding2.view.RxView;
import com.tencent.game.R;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.cp.activity.DragonListActivity;
import com.tencent.game.entity.cp.BetItemForPost;
import com.tencent.game.entity.cp.BetItemForShow;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.cp.CPService;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.MoneyTextWatcher;
import com.tencent.game.util.NetworkCauseException;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Extends BaseGameBetListPresenter, from which showShareDialog is used after a successful bet that
 * has no gameCode.
 */
public class GameCreditBetListPresenter extends BaseGameBetListPresenter {

    private static final String TAG = "GameCreditBetList";
    private Context context;
    private LayoutInflater layoutInflater;
    private HFDialog hfDialog;
    private RecyclerView recyclerView;
    private List<BetItemViewHolder> viewHolderList = new ArrayList<>();
    /**
     * This is the same list object the caller passed in, not a copy, so betMoney and canWin writes
     * and row removals here are visible to the caller.
     */
    private List<BetItemForShow> data;
    private CheckBox presetQuickMoneyCb;
    /**
     * Mirrors the checkbox; while it is true, saveQuickMoney writes each amount applied through
     * the private setBetMoney to the "preset_money" preference.
     */
    private boolean presetQuickMoney;
    /**
     * Holds the last amount applied to all rows; the shared field's watcher compares its text
     * against this value to ignore text this class has just written itself.
     */
    private String presetMoney;
    private TextView totalCountTv;
    private TextView totalMoneyTv;
    private TextView totalCanWinTv;
    /**
     * Gives at most two decimals with no trailing zeros, e.g. 110.0 formats as "110" and 12.5 as
     * "12.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private CPService cpService;
    /**
     * Passed to CPService.getPostBetItem for each item; it is set by setGameInfo.
     */
    private double rebate;
    private Stream.Supplier<String> getTurnNumAction;
    private Action clearAction;
    private Stream.Consumer<BetItemForShow> removeItemAction;

    private int gameId;
    /**
     * Set when a request is sent and cleared by both request callbacks; startBet returns early
     * while it is true.
     */
    private boolean isBetting = false;
    private EditText quickMoneyEt;
    private String gameCode;
    /**
     * Called with an empty string from the second callback of the post-bet dialog, which is shown
     * only when gameCode is non-empty.
     */
    Stream.Consumer<String> cancelShowDraDialog;

    public GameCreditBetListPresenter(FrameLayout contentView, List<BetItemForShow> data, CPService cpService, String gameCode, Stream.Consumer<String> cancelShowDraDialog) {
        this.context = contentView.getContext();
        this.cpService = cpService;
        layoutInflater = LayoutInflater.from(context);
        this.data = data;
        this.gameCode = gameCode;
        this.cancelShowDraDialog = cancelShowDraDialog;
        View contenView = layoutInflater.inflate(R.layout.cp_game_credit_bet_list_dialog, null);
        quickMoneyEt = contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_money_et);
        presetQuickMoneyCb = contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_preset_cb);
        presetQuickMoneyCb.setOnCheckedChangeListener(this::onCheckedChanged);
        // All five quick buttons share cmAddMoney, which tells them apart by view id.
        contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_quick_10_btn).setOnClickListener(this::cmAddMoney);
        contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_quick_100_btn).setOnClickListener(this::cmAddMoney);
        contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_quick_500_btn).setOnClickListener(this::cmAddMoney);
        contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_quick_1000_btn).setOnClickListener(this::cmAddMoney);
        contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_quick_5000_btn).setOnClickListener(this::cmAddMoney);

        SharedPreferences appPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);

        View footContenView = layoutInflater.inflate(R.layout.cp_game_credit_bet_list_dialog_bottom, null);
        hfDialog = new HFDialog.Builder(contentView)
                .setContentView(contenView)
                .setFooter(footContenView)
                .setTitle("下注详情")
                .create();

        totalCountTv = footContenView.findViewById(R.id.cp_game_credit_bet_list_dialog_bottom_count_tv);
        totalMoneyTv = footContenView.findViewById(R.id.cp_game_credit_bet_list_dialog_bottom_total_money_tv);
        totalCanWinTv = footContenView.findViewById(R.id.cp_game_credit_bet_list_dialog_bottom_can_win_money_tv);

        footContenView.findViewById(R.id.cp_game_credit_bet_list_dialog_bottom_cancel_btn).setOnClickListener(hfDialog::hide);
        TextView button = footContenView.findViewById(R.id.cp_game_credit_bet_list_dialog_bottom_ok_btn);
        // throttleFirst passes the first tap and drops further taps for the next 2 seconds,
        // limiting repeated startBet calls; the empty callbacks leave click-stream errors and
        // completion unhandled.
        RxView.clicks(button).throttleFirst(2, TimeUnit.SECONDS).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Object o) {
                startBet(button);
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

        // Restores the remembered amount. This runs before the text watcher is attached further
        // down, so setText here does not trigger it; setChecked(true) fires onCheckedChanged,
        // which stores presetMoney again.
        presetMoney = appPreferences.getString("preset_money", null);

        if (presetMoney != null){
            quickMoneyEt.setText(presetMoney);
            presetQuickMoneyCb.setChecked(true);
            presetQuickMoney = true;
            // Only betMoney is assigned here; the footer is then recomputed from it.
            for (BetItemForShow betItemForShow : this.data) {
                betItemForShow.betMoney = presetMoney;
            }
            caculateBetInfo();
        } else {
            presetQuickMoney = false;
        }

        MoneyTextWatcher mQuickEtWatcher = new MoneyTextWatcher(quickMoneyEt) {
            @Override
            public void afterTextChanged(Editable s) {
                // Partial decimals such as "." or "0." are left alone until more digits arrive, so
                // they are never parsed.
                if (s.toString().equals(".") || s.toString().equals("0.")) {
                    return;
                }
                String str = s.toString();
                // Text equal to presetMoney was written by cmAddMoney or setBetMoney, which
                // already applied it to the rows, so it is skipped.
                if (str.equals(presetMoney)) {
                    return;
                }
                String newString = str;
                // Clearing the field unchecks the box, whose listener deletes the stored preset,
                // and sets every row to "0". Because the box is already unchecked, saveQuickMoney
                // inside setBetMoney stores nothing.
                if(StringUtil.isEmpty(str)){
                    presetQuickMoneyCb.setChecked(false);
                    setBetMoney("0", false);
                    return;
                }

                // More than two digits after the point are cut, not rounded. For "12.345" the
                // point is at index 2 and the length is 6, so 6-1-2 = 3 > 2 and substring(0,5)
                // gives "12.34". Only the item amounts get the cut value; the field text is not
                // rewritten here.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        newString = s.subSequence(0, s.toString().indexOf(".") + 2 + 1).toString();
                    }
                }
                // The watcher is detached while rows and totals are updated, so no text change
                // made during that work re-enters it.
                quickMoneyEt.removeTextChangedListener(this);
                setBetMoney(newString, false);
                caculateBetInfo();
                quickMoneyEt.addTextChangedListener(this);
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
        };

        quickMoneyEt.addTextChangedListener(mQuickEtWatcher);

        recyclerView = contenView.findViewById(R.id.cp_game_credit_bet_list_dialog_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // mAdapter is a field initializer, which Java runs before this constructor body, so it is
        // already built here.
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The dialog appears as soon as the presenter is constructed.
        hfDialog.show();
    }

    /**
     * Sums over all rows. Total stake is amount times betCount. Total count adds betCount even for
     * rows without an amount. Possible win per row is amount × first odds value − amount, passed
     * through MathUtil.moneyFix and not multiplied by betCount. Example: amount "10", betCount 3
     * and odds "1.98,2" add 30 to the stake and 10×1.98−10 = 9.8 to the win sum. Any parse failure
     * stops the update and shows NetworkCauseException's message.
     */
    public void caculateBetInfo() {
        try {
            double totalMoney = 0, totalCanWin = 0;
            int totalCount = 0;
            for (BetItemForShow bi : data) {
                if (!StringUtil.isEmpty(bi.betMoney)){
                    totalMoney += Double.parseDouble(bi.betMoney) * bi.betCount;
                    String[] odds = bi.odds.split(",");
                    String betMoneyFix = MathUtil.moneyFix(Double.parseDouble(bi.betMoney) * Double.parseDouble(odds[0]) - Double.parseDouble(bi.betMoney));
                    totalCanWin += Double.parseDouble(betMoneyFix);
                }
                totalCount += bi.betCount;
            }
            if (totalCountTv == null || totalMoneyTv == null || totalCanWinTv == null){
                return;
            }
            totalCountTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA, "组选: <b><font color=\"#e71516\">%d</font></b>", totalCount)));
            totalMoneyTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA, "总金额: <b><font color=\"#e71516\">%s</font></b>", MathUtil.moneyFix(totalMoney))));
            totalCanWinTv.setText(
                    StringUtil.makeHtml(
                            "可赢总金额 <font color='red'>" +
                                    MathUtil.moneyFix(totalCanWin) +
                                    "</font>"
                    )
            );
        } catch (Exception e){
            NetworkCauseException.showMsg(context);
        }
    }

    /**
     * Builds the post payload and then asks for confirmation; nothing is sent until the user
     * accepts, which calls postOrder with the turn number and items captured here.
     */
    private void startBet(View view) {
        List<BetItemForPost> betItemForPosts = new ArrayList<>();
        // isBetting is set only in postOrder, so this guard applies to taps after a confirmed bet
        // is in flight.
        if (isBetting) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            BetItemForShow betItemForShow = data.get(i);
            // A row with a null amount, meaning its own field was emptied, aborts the whole bet
            // with a toast naming that row; rows set to "0" pass this check.
            if (betItemForShow.betMoney == null) {
                AppUtil.showShortToast(betItemForShow.betName + "  " + "输入金额错误!");
                return;
            }
            // One display item can expand to several post items; a null result adds nothing.
            BetItemForPost[] postBetItem = cpService.getPostBetItem(betItemForShow, rebate);
            if (postBetItem != null) {
                Collections.addAll(betItemForPosts, postBetItem);
            }

        }

        // An empty turn number means betting is closed or data is not loaded yet, so nothing is
        // posted.
        String turnNum = getTurnNumAction.get();

        if (StringUtil.isEmpty(turnNum)){
            AppUtil.showShortToast("游戏已封盘或未加载完全，请稍后再试");
            return;
        }
        // The message reuses the footer TextViews' current text, so it reflects the last
        // caculateBetInfo run.
        String contentMessage = String.format(Locale.CHINA, "第【%s】期\r\n %s ，%s元", turnNum, totalCountTv.getText(), totalMoneyTv.getText());
        new LBDialog.BuildBettingMessage(view.getContext()).creat(contentMessage, context -> postOrder(turnNum, betItemForPosts, view));
    }

    /**
     * The request body holds gameId, turnNum and the item list under "content"; gameId is whatever
     * setGameInfo stored, and 0 if it was never called.
     */
    private void postOrder(String turnNum, List<BetItemForPost> betItemForPosts, View view) {
        Map<String, Object> map = new HashMap<>();
        map.put("gameId", gameId);
        map.put("turnNum", turnNum);
        map.put("content", betItemForPosts);
        isBetting = true;
        AppUtil.generateBetUUID();

        RequestObserver.buildRequest(
                RetrofitFactory.get(CPApi.class).postCreditBet(map),
                (RequestObserver.onNext<String>) response -> {
                    // On success the caller's clearAction runs first, and then the flag is reset
                    // so another bet can start.
                    clearAction.run();
                    isBetting = false;
                    // With a gameCode, a three-callback dialog follows: the first callback opens
                    // DragonListActivity, the second sends "" to cancelShowDraDialog, and the
                    // third finishes the screen through ViewUtil.finish. Without a gameCode, a
                    // toast is shown and the inherited share dialog receives the response.
                    if (!TextUtils.isEmpty(gameCode)) {
                        new LBDialog.BuildMessage(context)
                                .creat("是否需要返回长龙排行榜界面",
                                        "下注成功", "确定", "取消",
                                        context->{
                                            Intent intent = new Intent(view.getContext(), DragonListActivity.class);
                                            view.getContext().startActivity(intent);
                                        },context ->{
                                            cancelShowDraDialog.accept("");
                                        },context->{
                                            ViewUtil.finish(view.getContext());
                                        });
                    } else {
                        AppUtil.showShortToast("下注成功!");
                        showShareDialog(view.getContext(), response);
                    }
                },
                e -> {
                    // The flag is reset on every failure so the user can try again.
                    isBetting = false;
                    try {
                        // An odds mismatch is recognised by either of two message texts or by the
                        // UniteException code "BET/BET_ODDS_ERROR". The cached credit-game data
                        // for gameId is then cleared and the screen closed, so fresh odds load
                        // next time. Other errors get no handling here.
                        if (e.getMessage().contains("赔率已变更，请刷新重试") ||
                                e.getMessage().contains("奖金值不正确")
                                || (e instanceof UniteException && ((UniteException) e).getCode().equals("BET/BET_ODDS_ERROR"))){
                            CacheManager.getInstance().clearCreditGameCache(context, gameId);
                            AppUtil.showShortToast("赔率已发生变化，请退出重试");
                            ViewUtil.finish(context);
                            try {
                                clearAction.run();
                            } catch (Exception e1){
                                e1.printStackTrace();
                            }
                        }
                    } catch (Exception e1){
                        e1.printStackTrace();
                    }
                },
                context,
                "下注中"
        );
    }

    /**
     * Writes presetMoney only while the box is checked. It runs from every private setBetMoney
     * call, so the stored preset follows each amount applied to all rows.
     */
    private void saveQuickMoney() {
        if (presetQuickMoney){
            SharedPreferences appPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = appPreferences.edit();
            edit.putString("preset_money", presetMoney);
            edit.apply();
        }
    }

    /**
     * Adds the button's value to the field's amount. Only text starting with 1-9 is parsed, so
     * "0.5" or empty counts as 0: "12.5" plus 100 gives "112.5", while "0.5" plus 10 gives "10".
     */
    private void cmAddMoney(View view) {
        String money = quickMoneyEt.getText().toString();
        double fMoney = 0;
        if (money.matches("[1-9]\\d*\\.?\\d*") || money.matches("[1-9]\\d*")){
            fMoney = Double.parseDouble(money);
        }
        switch (view.getId()){
            case R.id.cp_game_credit_bet_list_dialog_quick_10_btn:
                fMoney += 10;
                break;
            case R.id.cp_game_credit_bet_list_dialog_quick_100_btn:
                fMoney += 100;
                break;
            case R.id.cp_game_credit_bet_list_dialog_quick_500_btn:
                fMoney += 500;
                break;
            case R.id.cp_game_credit_bet_list_dialog_quick_1000_btn:
                fMoney += 1000;
                break;
            case R.id.cp_game_credit_bet_list_dialog_quick_5000_btn:
                fMoney += 5000;
                break;
        }
        // presetMoney is updated before setText so the field watcher sees equal text and returns;
        // setBetMoney then applies the amount and moves the cursor to the end.
        presetMoney = decimalFormat.format(fMoney);
        quickMoneyEt.setText(presetMoney);
        setBetMoney(presetMoney, true);
        caculateBetInfo();
    }

    public double getBetMoney() {
        return 0;
    }

    /**
     * Public entry point: applies money to every row, writes it to the field and refreshes the
     * totals.
     */
    public GameCreditBetListPresenter setBetMoney(String money) {
        setBetMoney(money, true);
        caculateBetInfo();
        return this;
    }

    /**
     * The action is handed to HFDialog, to run before it hides.
     */
    public GameCreditBetListPresenter setBeforeHideAciton(Action action) {
        hfDialog.setBeforeHideAction(action);
        return this;
    }

    public void hide() {
        hfDialog.hide();
    }

    public GameCreditBetListPresenter setGameInfo(int gameId, double rebate) {
        this.gameId = gameId;
        this.rebate = rebate;
        return this;
    }

    public GameCreditBetListPresenter setGetTurnNumAction(Stream.Supplier<String> getTurnNumAction) {
        this.getTurnNumAction = getTurnNumAction;
        return this;
    }

    /**
     * Applies one amount to every row and stores canWin as amount × first odds value, or the whole
     * odds string when it has no comma. For example, "10" with "1.98,2" gives 10×1.98 = 19.8
     * before moneyFix. money must parse as a double, otherwise parseDouble throws.
     */
    private void setBetMoney(String money, boolean isSetPreset) {
        for (BetItemForShow betItemForShow : data) {
            betItemForShow.betMoney = money;
            if (betItemForShow.odds.split(",").length > 1){
                double odds = Double.parseDouble(money) * Double.parseDouble(betItemForShow.odds.split(",")[0]);
                betItemForShow.canWin = MathUtil.moneyFix(odds);
            } else {
                betItemForShow.canWin = MathUtil.moneyFix(Double.parseDouble(money) * Double.parseDouble(betItemForShow.odds));
            }
        }
        // Rebinds every visible row, which rewrites their fields from the new betMoney.
        mAdapter.notifyDataSetChanged();
        presetMoney = money;
        if (isSetPreset){
            quickMoneyEt.setText(money);
            quickMoneyEt.setSelection(presetMoney.length());
        }

        saveQuickMoney();
    }

    public GameCreditBetListPresenter setClearAction(Action clearAction) {
        this.clearAction = clearAction;
        return this;
    }

    public GameCreditBetListPresenter setRemoveItemAction(Stream.Consumer<BetItemForShow> removeItemAction) {
        this.removeItemAction = removeItemAction;
        return this;
    }

    /**
     * Row view for one BetItemForShow; its watcher edits only that item's amount and win, while
     * footer totals go through caculateBetInfo.
     */
    private class BetItemViewHolder extends RecyclerView.ViewHolder {
        private TextView nameTv;
        private TextView oddTv;
        private EditText moneyEt;
        private TextView canWinTv;
        private BetItemForShow betItemForShow;
        private MoneyTextWatcher mQuickEtWatcher;


        public BetItemViewHolder(View itemView) {
            super(itemView);
            nameTv = itemView.findViewById(R.id.cp_game_credit_bet_list_item_name_tv);
            oddTv = itemView.findViewById(R.id.cp_game_credit_bet_list_item_odds_tv);
            moneyEt = itemView.findViewById(R.id.cp_game_credit_bet_list_item_money_et);
            canWinTv = itemView.findViewById(R.id.cp_game_credit_bet_list_item_can_win_tv);

            // Applies the same partial-decimal skip and two-digit cut as the shared field. Empty
            // text sets betMoney to null, which startBet rejects, and totals are refreshed only
            // for non-empty text. The shown win is odds × amount − amount: "20" at "1.95" gives
            // 39−20 = 19, and an empty field shows moneyFix(0).
            mQuickEtWatcher = new MoneyTextWatcher(moneyEt) {
                @Override
                public void afterTextChanged(Editable s) {
                    String str = s.toString();
                    if (s.toString().equals(".") || s.toString().equals("0.")) {
                        return;
                    }
                    double canWinMoney = 0;
                    if (!TextUtils.isEmpty(str)) {
                        String newString = str;
                        if (s.toString().contains(".")) {
                            if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                                newString = s.subSequence(0, s.toString().indexOf(".") + 2 + 1).toString();
                            }
                        }
                        betItemForShow.betMoney = newString;
                        caculateBetInfo();
                    } else {
                        betItemForShow.betMoney = null;
                    }
                    double moneyCount = betItemForShow.betMoney != null ? Double.parseDouble(betItemForShow.betMoney) : 0;
                    double oddwfs = 0;
                    if (betItemForShow.odds != null) {
                        if (betItemForShow.odds.contains(",")) {
                            oddwfs = Double.parseDouble(betItemForShow.odds.split(",")[0]);
                        } else {
                            oddwfs = Double.parseDouble(betItemForShow.odds);
                        }

                    }
                    canWinMoney = oddwfs * moneyCount - moneyCount;
                    canWinTv.setText(MathUtil.moneyFix(canWinMoney));
                    // canWin stores the formatted text exactly as displayed.
                    betItemForShow.canWin = canWinTv.getText().toString();

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    super.onTextChanged(s, start, before, count);
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }
            };

            // Only the focused field reacts to typing, so rebinding never recurses through the watcher
            moneyEt.setOnFocusChangeListener((v, hasFocus) -> {
                // Removing before adding keeps at most one copy of the watcher on the field;
                // updateMoney(String) also attaches it, and a second copy would run each change
                // twice.
                if (hasFocus) {
                    moneyEt.removeTextChangedListener(mQuickEtWatcher);
                    moneyEt.addTextChangedListener(mQuickEtWatcher);
                }
            });

            itemView.findViewById(R.id.cp_game_credit_bet_list_item_remove_btn).setOnClickListener(this::removeItem);
        }

        public void removeItem(View view){
            // indexOf returns -1 when the item is already gone, e.g. after a second tap, and that
            // case is ignored. After removal the caller is told through removeItemAction; removing
            // the last row hides the dialog, otherwise totals are recomputed.
            int position = data.indexOf(betItemForShow);
            if (position == -1){
                return;
            }
            data.remove(position);
            moneyEt.clearFocus();
            removeItemAction.accept(betItemForShow);
            mAdapter.notifyItemRemoved(position);
            if (data.size() < 1){
                hfDialog.hide();
            } else {
                caculateBetInfo();
            }
        }

        public void bind(BetItemForShow betItemForShow) {
            this.betItemForShow = betItemForShow;
            oddTv.setText(betItemForShow.odds);
            nameTv.setText(betItemForShow.betName);
            updateMoney();
        }

        /**
         * The field shows the amount only when it is above zero, otherwise it stays empty; the tag
         * holds this holder's watcher. A non-null amount is then written again through
         * updateMoney(String).
         */
        public void updateMoney() {
            moneyEt.setText(String.format(Locale.CHINA, "%s", betItemForShow.betMoney != null && Double.parseDouble(betItemForShow.betMoney) > 0 ? betItemForShow.betMoney : ""));
            canWinTv.setText(String.format(Locale.CHINA, "%s", betItemForShow.canWin == null ? "" : betItemForShow.canWin));
            moneyEt.setTag(mQuickEtWatcher);
            if (betItemForShow.betMoney != null) {
                updateMoney(betItemForShow.betMoney);
            }
        }

        /**
         * The watcher is detached during setText so rebinding a row does not write back into the
         * item or rerun the totals. Win text is shown only when positive: "10" at odds "2" shows
         * 10, while odds "0.9" gives −1 and shows empty.
         */
        public void updateMoney(String money) {
            moneyEt.removeTextChangedListener(mQuickEtWatcher);
            moneyEt.setText(money);
            moneyEt.addTextChangedListener(mQuickEtWatcher);
            if (betItemForShow.odds != null) {
                double oddwfs = 0;
                if (betItemForShow.odds.contains(",")) {
                    oddwfs = Double.parseDouble(betItemForShow.odds.split(",")[0]);
                } else {
                    oddwfs = Double.parseDouble(betItemForShow.odds);
                }
                double canWinMoneyFix = Double.parseDouble(MathUtil.moneyFix(Double.parseDouble(money) * oddwfs - Double.parseDouble(money)));
                canWinTv.setText(canWinMoneyFix > 0 ? MathUtil.moneyFix(oddwfs * Double.parseDouble(money) - Double.parseDouble(money)) : "");
            }
        }

        public BetItemForShow getBetItemForShow() {
            return betItemForShow;
        }
    }

    /**
     * Checking stores the current presetMoney; unchecking deletes the key, so the next dialog
     * starts with an empty amount field and no preset applied.
     */
    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        presetQuickMoney = isChecked;
        if (isChecked){
            saveQuickMoney();
        } else {
            SharedPreferences appPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = appPreferences.edit();
            edit.remove("preset_money");
            edit.apply();
        }
    }

    /**
     * Rows mirror data by position; viewHolderList holds the holders currently attached to the
     * window, added and removed by the attach and detach callbacks.
     */
    private RecyclerView.Adapter<BetItemViewHolder> mAdapter = new RecyclerView.Adapter<BetItemViewHolder>() {
        @Override
        public BetItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = layoutInflater.inflate(R.layout.cp_game_credit_bet_list_item, parent, false);
            return new BetItemViewHolder(view);
        }

        @Override
        public void onBindViewHolder(BetItemViewHolder holder, int position) {
            holder.bind(data.get(position));
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onViewDetachedFromWindow(BetItemViewHolder holder) {
            viewHolderList.remove(holder);
        }

        @Override
        public void onViewAttachedToWindow(BetItemViewHolder holder) {
            viewHolderList.add(holder);
        }
    };
}
