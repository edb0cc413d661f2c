/*
 * Shows a dialog listing queued official-mode bets, where the user can change multiples, remove
 * entries, add random entries, and submit or chase the whole list. The constructor builds and
 * shows the dialog at once. The chained setters (game id, turn-number supplier, random-order
 * supplier) must be called before the user taps submit or random. The list passed in is kept by
 * reference and changed in place, and each change sends a local count-change broadcast.
 * updateTotalBetInfo recomputes the footer from the list after every change and caches the totals
 * that the confirmation and the request use.
 */
package com.tencent.game.cp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.game.R;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.ErrorUniteHandler;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.MathUtil;
import com.tencent.game.util.RxJavaUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class GameOfficialBetListPresenter extends BaseGameBetListPresenter {

    private Context context;
    private HFDialog dialog;
    private LayoutInflater layoutInflater;
    private int gameId;
    /**
     * Supplies the current turn number; an empty result means betting is closed and stops
     * submission.
     */
    private Stream.Supplier<String> getTurnNumAction;
    /**
     * Formatted total from the last updateTotalBetInfo run; it is shown in the confirmation and
     * sent as the request's totalMoney.
     */
    private String totalMoney;
    private int totalNums;
    private TextView betInfoTv;
    private FrameLayout mContainer;
    /**
     * May return null, in which case addRandomOrder adds nothing.
     */
    private Stream.Supplier<OfficialBetContent> makeRandomOrderAction;
    /**
     * The caller's list itself, so removals, additions and clears here are visible to the caller.
     */
    private List<OfficialBetContent> betContentList;

    public GameOfficialBetListPresenter(FrameLayout container, List<OfficialBetContent> betContentList) {
        if(betContentList != null) {
            this.betContentList = betContentList;
        }
        mContainer = container;
        context = container.getContext();
        layoutInflater = LayoutInflater.from(container.getContext());
        View contentView = layoutInflater.inflate(R.layout.cp_game_official_bet_list_dialog, null);
        contentView.findViewById(R.id.cp_game_official_bet_list_dialog_add_order).setOnClickListener(this::hide);
        contentView.findViewById(R.id.cp_game_official_bet_list_dialog_add_random_order).setOnClickListener(this::addRandomOrder);
        RecyclerView rv = contentView.findViewById(R.id.cp_game_official_bet_list_dialog_rv);
        rv.setLayoutManager(new LinearLayoutManager(context));
        // mAdapter is a field initializer, so it already exists when the constructor body runs.
        rv.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        View footerView = layoutInflater.inflate(R.layout.cp_game_official_bet_list_dialog_bottom, null);
        betInfoTv = footerView.findViewById(R.id.cp_game_official_bet_list_dialog_bottom_info_tv);
        footerView.findViewById(R.id.cp_game_official_bet_list_dialog_bottom_ok_btn).setOnClickListener(this::startPostOrder);
        footerView.findViewById(R.id.cp_game_official_bet_list_dialog_bottom_chase_btn).setOnClickListener(this::chaseOrder);

        // The footer holds betInfoTv, which must be assigned before updateTotalBetInfo writes to
        // it at the end of the constructor.
        dialog = new HFDialog.Builder(container)
                .setContentView(contentView)
                .setTitle("下注详情")
                .setFooter(footerView)
                .create();
        dialog.show();
        updateTotalBetInfo();
    }

    private void hide(View v) {
        dialog.hide();
    }

    /**
     * Reads betContentList live, so every change to the list is followed by a matching notify
     * call.
     */
    private RecyclerView.Adapter<BetItemViewHolder> mAdapter = new RecyclerView.Adapter<BetItemViewHolder>() {
        @NonNull
        @Override
        public BetItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View rootView = layoutInflater.inflate(R.layout.cp_game_official_bet_list_item, parent, false);
            return new BetItemViewHolder(rootView);
        }

        @Override
        public void onBindViewHolder(@NonNull BetItemViewHolder holder, int posistion) {
            holder.bindData(betContentList.get(posistion));
        }

        @Override
        public int getItemCount() {
            return betContentList.size();
        }
    };

    /**
     * Recomputes the count, total stake and possible win from every entry, then caches the count
     * and the formatted stake in the fields.
     */
    private void updateTotalBetInfo() {
        double totalMoney = 0;
        double canWinTotal = 0;
        int totalNums = 0;
        for (OfficialBetContent temp : betContentList) {
            totalNums += temp.totalNums;
            totalMoney += temp.totalMoney;
            // When odds hold several comma-separated values, only the first is used.
            int resIndex = temp.odds.indexOf(",");
            double odds;
            if(resIndex > -1) {
                odds = Double.parseDouble(temp.odds.substring(0, resIndex));
            }else {
                odds = Double.parseDouble(temp.odds);
            }
            // Possible win is multiple times odds minus stake: multiple 2, odds "9.8,1.9" and
            // stake 4 give 2 × 9.8 − 4 = 15.6.
            double currCanWinTotal = temp.multiple * odds - temp.totalMoney;

            String currCanWinTotalString = MathUtil.moneyFix(currCanWinTotal);
            // Each entry's win is rounded with moneyFix before summing, so the total agrees with
            // the per-entry rounding.
            canWinTotal += Double.parseDouble(currCanWinTotalString);
        }
        this.totalNums = totalNums;
        this.totalMoney = MathUtil.moneyFix(totalMoney);
        String infoFormat = "共计 <b><font color=\"#ffa305\">%d</font></b> 注<br/>共 <b><font color=\"#ffa305\">%s</font></b> 元,  可赢 <b><font color=\"#ffa305\">%s</font></b> 元";
        betInfoTv.setText(StringUtil.makeHtml(String.format(Locale.CHINA, infoFormat, totalNums, this.totalMoney, MathUtil.moneyFix(canWinTotal))));
    }

    /**
     * Opens the chase dialog on the same list and registers a success action that, 300 ms later,
     * clears the list, broadcasts the count change and hides this dialog.
     */
    public void chaseOrder (View v) {
        Runnable runnable = ()-> RxJavaUtil.delayRun(300, ()->{
            betContentList.clear();
            BroadcastUtil.localSend(context, "com.tencent.game.cp.game.official_bet_count_change");
            hide(v);
        });
        new OfficialChaseDialogPresenter(mContainer, betContentList)
                .setGameId(gameId)
                .setChaseSuccessAction(runnable)
        ;
    }

    /**
     * Stops with a toast if no turn number is available; otherwise asks for confirmation showing
     * the entry count and the cached totals.
     */
    public void startPostOrder(View view) {
        String turnNum = getTurnNumAction.get();
        if(StringUtil.isEmpty(turnNum)) {
            AppUtil.showShortToast("游戏已封盘，请稍后再试");
            return ;
        }
        String message = String.format(Locale.CHINA, "第【%s】期\r\n总共 %d 笔 %d 单，合计%s元", turnNum, betContentList.size(), totalNums, totalMoney);
        // The confirmed callback submits with the turnNum captured here, not a freshly fetched
        // one.
        new LBDialog.BuildBettingMessage(view.getContext()).creat(message, (dialogViw)->this.postOrder(turnNum));
    }

    /**
     * Sends the whole list in one request under the current game id and the given turn number.
     */
    public void postOrder (String turnNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("turnNum", turnNum);
        params.put("totalMoney", totalMoney);
        params.put("content", betContentList);
        // The parameter map is built before this check, but nothing is sent for a null or empty
        // list.
        if(betContentList == null || betContentList.size() == 0) {
            AppUtil.showShortToast("下注内容不能为空！");
            return ;
        }
        // Shows a loading dialog; both the success and error paths destroy it.
        LoadDialogFactory.getInstance().build(context, "下注中...");
        AppUtil.generateBetUUID();
        RetrofitFactory.get(CPApi.class)
                .postOfficialBet(params)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    dialog.hide();
                    // 关闭下注弹窗
                    // 清楚购物车内容
                    betContentList.clear();
                    BroadcastUtil.localSend(context, "com.tencent.game.cp.game.official_bet_count_change");
                    ToastUtils.showShortToast(context, "下注成功");
                    LoadDialogFactory.getInstance().destroy(context);
                    showShareDialog(context, result);
                }, error -> {
                    // The null-message test guards all three checks, so an exception without a
                    // message always goes to the general handler even if its code matches.
                    if(error.getMessage() != null
                            && (error.getMessage().contains("赔率已变更，请刷新重试")
                            || error.getMessage().contains("奖金值不正确")
                            || ((error instanceof UniteException)
                                    && ((UniteException)(error)).getCode().equals("BET/BET_ODDS_ERROR")))
                    ) {
                        // Odds-change failures, known by message text or by the UniteException
                        // code, get their own toast instead of the general handler.
                        AppUtil.showShortToast("赔率已发生变化，请退出重试");
                    }else{
                        ErrorUniteHandler.handler(error);
                    }
                    LoadDialogFactory.getInstance().destroy(context);
                });
    }

    /**
     * 下注列表的条目
     */
    private class BetItemViewHolder extends RecyclerView.ViewHolder {
        /**
         * Entry bound to this holder; it is replaced on each rebind, so the buttons always act on
         * the entry currently shown.
         */
        private OfficialBetContent betContent;
        private TextView betContentTv, betInfoTv, cateNameTv;
        public BetItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemView.findViewById(R.id.cp_game_official_bet_list_item_remove_btn).setOnClickListener(this::removeBet);
            itemView.findViewById(R.id.cp_game_official_bet_list_item_minus_btn).setOnClickListener(this::minusMultiple);
            itemView.findViewById(R.id.cp_game_official_bet_list_item_plus_btn).setOnClickListener(this::plusMultiple);
            betContentTv = itemView.findViewById(R.id.cp_game_official_bet_list_item_content_tv);
            betInfoTv = itemView.findViewById(R.id.cp_game_official_bet_list_item_info_tv);
            cateNameTv = itemView.findViewById(R.id.cp_game_official_bet_list_item_cate_name_tv);
        }

        /**
         * When a position choice name is present it is appended in parentheses, e.g. betInfo "1,2"
         * and name "A" show "1,2(A)".
         */
        private void bindData (OfficialBetContent betContent) {
            this.betContent = betContent;
            if(StringUtil.isEmpty(betContent.poschooseName)) {
                betContentTv.setText(betContent.betInfo);
            }else{
                betContentTv.setText(String.format(Locale.CHINA, "%s(%s)", betContent.betInfo, betContent.poschooseName));
            }
            cateNameTv.setText(betContent.cateName);
            updateBetInfo();
        }

        private void updateBetInfo () {
            String infoFormat = "%d倍%d注\r\n%s元";
            betInfoTv.setText(String.format(Locale.CHINA, infoFormat, betContent.multiple, betContent.totalNums, MathUtil.moneyFix(betContent.totalMoney)));
        }

        /**
         * Reads the adapter position before removing; removal is by object, and the dialog hides
         * once the list is empty.
         */
        private void removeBet (View v) {
            int posistion = this.getAdapterPosition();
            betContentList.remove(betContent);
            mAdapter.notifyItemRemoved(posistion);
            updateTotalBetInfo();
            BroadcastUtil.localSend(v.getContext(), "com.tencent.game.cp.game.official_bet_count_change");
            if(betContentList.size() == 0) dialog.hide();
        }

        /**
         * Raises the multiple by one with no upper limit and recomputes the stake as money ×
         * multiple × count: money 2, multiple 3, count 5 gives 30.
         */
        private void plusMultiple (View v) {
            betContent.multiple += 1;
            betContent.totalMoney = Double.parseDouble(MathUtil.moneyFix(betContent.money * betContent.multiple * betContent.totalNums));
            updateBetInfo();
            updateTotalBetInfo();
        }

        /**
         * The multiple never drops below 1; at 1 the tap does nothing.
         */
        private void minusMultiple (View v) {
            if(betContent.multiple > 1) {
                betContent.multiple -= 1;
                betContent.totalMoney = Double.parseDouble(MathUtil.moneyFix(betContent.money * betContent.multiple * betContent.totalNums));
                updateBetInfo();
                updateTotalBetInfo();
            }
        }
    }

    /**
     * Setters return this so they can be chained after the constructor.
     */
    public GameOfficialBetListPresenter setMakeRandomOrderAction(Stream.Supplier<OfficialBetContent> action) {
        this.makeRandomOrderAction = action;
        return this;
    }

    public GameOfficialBetListPresenter setGameId(int gameId) {
        this.gameId = gameId;
        return this;
    }

    public GameOfficialBetListPresenter setGetTurnNumAction(Stream.Supplier<String> action) {
        this.getTurnNumAction = action;
        return this;
    }

    /**
     * Keeps the list at no more than 100 entries: with 100 already queued, the tap only shows a
     * toast.
     */
    private void addRandomOrder (View v) {
        if(betContentList.size() + 1 > 100) {
            AppUtil.showShortToast("投注列表已满，请您先确认投注后再购买新的注单");
            return ;
        }
        OfficialBetContent betContent = makeRandomOrderAction.get();
        if(betContent != null) {
            // 沿用最后一注的投注模式
            if(betContentList.size() > 0) {
                // A random entry inherits the bet model of the current last entry when one exists.
                betContent.betModel = betContentList.get(betContentList.size() - 1).betModel;
            }
            betContentList.add(betContent);
            // The new entry is always appended, so the insert position is the last index.
            mAdapter.notifyItemInserted(betContentList.size() - 1);
            updateTotalBetInfo();
            BroadcastUtil.localSend(v.getContext(), "com.tencent.game.cp.game.official_bet_count_change");
        }
    }
}
