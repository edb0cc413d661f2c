/*
 * Runs a lottery betting screen for one game at a time, in either credit play or official play.
 * onCreate wires the presenters and local broadcast receivers and resolves the game from the
 * intent through LotteryManager's open info. It then calls onGameChange, which picks a CPService
 * for the game type, loads play data through CacheManager and announces an open-number change.
 * Picks made in the credit row holders or the official presenter raise local broadcasts; the
 * receiver debounces them by 300 ms and recomputes bet counts, odds and open status in the bottom
 * input bar. The bottom bar calls back through BottomInputAction to clear picks, react to rebate
 * edits and open the credit or official bet list dialogs inside dialogContainer.
 */
package com.tencent.game.cp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.lljjcoder.style.citylist.Toast.ToastUtils;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.componets.HFDialog;
import com.tencent.game.cp.activity.OpenHistoryActivity;
import com.tencent.game.cp.contract.GameContract;
import com.tencent.game.cp.credit.CreditBallNoOddsPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditBallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditK3BallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditLhcBallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditMultipleBallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditPCDDBallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditPK10BallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditPlayCateTabMultipleViewHolder;
import com.tencent.game.cp.credit.CreditPlayCateTabViewHolder;
import com.tencent.game.cp.credit.CreditPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditSmallRedBallPlayCateViewHolder;
import com.tencent.game.cp.credit.CreditTextPlayCateViewHolder;
import com.tencent.game.cp.credit.IGameOpenStatusChange;
import com.tencent.game.cp.credit.IPlayBetStatusChange;
import com.tencent.game.cp.credit.IUserInputRebateChange;
import com.tencent.game.entity.ConstantData;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.GameBottomItem;
import com.tencent.game.entity.LhcAlertJson;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.entity.cp.BetItemForShow;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.entity.cp.GamePlayInfo;
import com.tencent.game.entity.cp.GamePlaySettingEntity;
import com.tencent.game.entity.cp.OfficialBetContent;
import com.tencent.game.entity.cp.PlayCate;
import com.tencent.game.entity.cp.ShowPlay;
import com.tencent.game.entity.cp.ShowPlayItem;
import com.tencent.game.entity.cp.ShowPlayItemType;
import com.tencent.game.exception.BetException;
import com.tencent.game.main.activity.LotteryRulesActivity;
import com.tencent.game.presenter.MaskPresenter;
import com.tencent.game.rxevent.UserStatusChangeEvent;
import com.tencent.game.service.Api;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.RxBus;
import com.tencent.game.service.UserManager;
import com.tencent.game.service.cp.CPService;
import com.tencent.game.service.cp.LhcService;
import com.tencent.game.service.cp.ServiceFactory;
import com.tencent.game.user.login.activity.LoginActivity;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.DataUtils;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.RxJavaUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;
import com.tencent.game.view.DragFloatActionButton;
import com.tencent.game.view.MarqueeTextView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Reached through the ARouter path below. As GameContract.View it stores a presenter and exposes
 * its SoundEffect and itself as context.
 */
@Route(path = "/activity/game")
public class GameActivity extends BaseLBTitleActivity implements GameContract.View {

    private static final String TAG = "GameActivity";


    /**
     * Current game. It is replaced when the user picks another game, taps the LHC alert or arrives
     * through a new intent. Most loaders read it, so it must be set before onGameChange runs.
     */
    private Game mGame = null;
    /**
     * Last non-null category reported by the chooser. Its code is the key
     * makeCurrentCreditCateShowItem uses to look up sub-categories in playCateMap.
     */
    private PlayCate mCurPlayCate = null;

    private TextView mGameNameTv;
    private TextView mPlayCateNameTv;
    private RecyclerView mCreditRecyclerView = null;

    /**
     * Built in onCreate from the gameview container, and reloaded for the current game id on every
     * open_num_change broadcast.
     */
    GameRoadDragonPresenter gameRoadDragon;
    View gameview;
    private View game_activity_bottom;
    private DragFloatActionButton btnDragFab;

    /**
     * Rebuilt by ServiceFactory on every game change. It holds the credit picks: getShowBetList
     * reads them per show item, and clearBet removes one. An LhcService also receives SXS_N, WEI
     * and SXS before categories are computed.
     */
    private CPService mCreditService;

    /**
     * Official orders build up across betOfficial calls, so this list is not replaced on each bet.
     * This class clears it only in clear() for official mode and in onGameChange. Its size is the
     * order count shown in the bottom bar.
     */
    private List<OfficialBetContent> officialBetContentList = new ArrayList<>();
    private NestedScrollView ns_game;
    private RelativeLayout rl_marquee;
    private MarqueeTextView tv_notice;
    private RelativeLayout rl_lhc_alert;
    private ImageView iv_lhc_alert;

    /**
     * These four presenters exist from construction. The official, bet list, header and today list
     * presenters are created in onCreate or on demand.
     */
    GamePlayCateChoosePresenter playCateChoosePresenter = new GamePlayCateChoosePresenter();
    MaskPresenter maskPresenter = new MaskPresenter();
    SimpleChoosePresenter simpleChoosePresenter = new SimpleChoosePresenter();
    GameBottomInputPresenter mBottomInputPresenter = new GameBottomInputPresenter();
    GameOfficialViewPresenter mOfficialViewPresenter;
    GameCreditBetListPresenter creditBetListPresenter;
    GameHeaderPresenter gameHeaderPresenter;
    GameTodayListViewPresenter mTodayListViewPresenter;


    private FrameLayout dialogContainer;
    LinearLayoutManager layoutManager;
    /**
     * Sum of the laid-out heights of the credit rows bound before the row that holds the gameCode
     * play. The listener registered in onCreate scrolls the page by this amount once.
     */
    private int ScrollHeight;
    /**
     * Stays true while rows ahead of the gameCode play are still being measured. It turns false
     * when a bound row contains a play whose code equals gameCode, which stops further height
     * collection and lets the one-time scroll run.
     */
    private boolean mGetScrollHeight = true;
    /**
     * 是否是信用玩法-目前值有：信用\官方
     */
    private boolean isCredit;
    /**
     * Last open status reported by the header presenter. It is passed to holders on bind and to
     * the bottom bar after every content-change recount.
     */
    private boolean isGameOpen;
    List<GameBottomItem> titleList = new ArrayList<>();
    private List<GamePlaySettingEntity> gamePlaySettingEntityList = new ArrayList<>();

    /**
     * Optional play code from the intent extra "gameCode". When set, it preselects that credit
     * category and marks the scroll target. The credit bet list presenter can also replace it
     * through its callback.
     */
    private String gameCode;
    private ConstantData mData;
    private View loadingView;
    /**
     * Category found from gameCode and handed to the chooser as its preselection. When gameCode is
     * empty it keeps whatever value it held before.
     */
    PlayCate playCate;



    /**
     * Both handlers are built lazily on the first load and reused afterwards. Each load runs the
     * same lambda with new data, reading mGame and gameCode as they are at that moment.
     */
    private Stream.Consumer<GamePlayInfo> loadCreditHandler;
    private Stream.Consumer<Object[]> loadCreditAndOfficialHandler;

    /**
     * Callbacks from the bottom input bar. Each one branches on isCredit, because credit picks
     * live in mCreditService while official picks live in mOfficialViewPresenter and
     * officialBetContentList.
     */
    private GameBottomInputPresenter.BottomInputAction bottomInputAction = new GameBottomInputPresenter.BottomInputAction() {
        @Override
        public void clear() {
            // Clearing a credit bet toggles the open status off and back to what it was. The off
            // pass hides an open credit bet list, and both passes reset the picks.
            if (isCredit) {
                // isGameOpen is saved first because the false pass overwrites it. Without the
                // saved copy, the second pass would always restore false.
                boolean isOpen = isGameOpen;
                gameOpenStatusChange(false);
                gameOpenStatusChange(isOpen);
                mBottomInputPresenter.clearBetMoney();
                // The recount runs through the debounced receiver, not directly, so several clears
                // in a row collapse into one update.
                BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.credit_bet_content_change");
            } else {
                // Clearing official mode drops both the stacked orders and the template selection,
                // then broadcasts so odds and counts refresh.
                officialBetContentList.clear();
                mBottomInputPresenter.updateOfficialOrderCount(officialBetContentList.size());
                mOfficialViewPresenter.clearTplBetContent();
                BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.official_bet_content_change");
            }
        }

        @Override
        public void userInputRebateChange(double userInputRebate) {
            if (isCredit) {
                // This stays null until the show items finish building on the io thread, so there
                // are no odds to recompute yet.
                if (creditShowPlayItems == null) return;
                updateCreditOdds(creditShowPlayItems);
                // Only attached holders are in playMapViews. Rows that are off screen pick up the
                // new odds when they are bound again.
                for (RecyclerView.ViewHolder holder : playMapViews) {
                    if (holder instanceof IUserInputRebateChange) {
                        ((IUserInputRebateChange) holder).userInputRebateChange(mBottomInputPresenter.getInputRebate());
                    }
                }
            } else {
                int officialBetModel = mBottomInputPresenter.getOfficialBetModel();
                double userRebate = mBottomInputPresenter.getUserRebate();
                double inputRebate = mBottomInputPresenter.getInputRebate();
                // If the multiple input fails validation, multiple stays 0 and the error is only
                // printed, so the odds text still refreshes.
                int multiple = 0;
                try {
                    multiple = mBottomInputPresenter.getOfficialMultiple();
                } catch (BetException e) {
                    e.printStackTrace();
                }
                //先计算赔率的显示，支持彩票的赔率为计算后的数字
                AtomicReference<String> content = new AtomicReference<String>(mOfficialViewPresenter.getOdds(userRebate,
                        inputRebate, officialBetModel));
                // Both values sit in AtomicReference so the lambdas passed to getCanWinMoney can
                // replace them. The values read at the end are whatever those callbacks have set
                // by then.
                AtomicReference<String> winMoney = new AtomicReference<>();
                //根据玩法更新赔率-并统计下注数量
                if (mOfficialViewPresenter.getPreparedBetContent() != null) {
                    mBottomInputPresenter.updateOfficialBetCount(mOfficialViewPresenter.getPreparedBetContent().totalNums);
                    mOfficialViewPresenter.getCanWinMoney(officialBetModel, multiple, content.get(), userRebate,
                            inputRebate, (Stream.Consumer<String>) x -> winMoney.set(x),
                            (Stream.Consumer<Double>) y -> {
                                // An odds result of zero keeps the text from getOdds. For example,
                                // y = 0.0 leaves content unchanged, while y = 9.8 sets it to
                                // "9.8".
                                if (y != 0) {
                                    content.set(String.valueOf(y));
                                }
                            });
                } else {
                    // With no prepared official selection, the win amount shows "0" and the bet
                    // count is reset to 0.
                    winMoney.set("0");
                    mBottomInputPresenter.updateOfficialBetCount(0);
                }

                //更新已选择内容中的赔率
                mOfficialViewPresenter.onUserInputRebateChange(userRebate, inputRebate, officialBetModel);
                //统计投注内容显示
                mBottomInputPresenter.updateOfficialOdds(content.get(), winMoney.get());
            }
        }

        @Override
        public void betCredit(String betMoney, double userInputRebate) {
            try {
                // Guests are sent to the login screen and no dialog is built.
                if (!UserManager.getInstance().isLogin()) {
                    Router.startLoginActivity(GameActivity.this);
                    AppUtil.showShortToast("请先登录");
                    return;
                }
                if (creditShowPlayItems == null) return;
                List<BetItemForShow> betItemForShowList = new ArrayList<>();
                // getShowBetList can throw BetException for incomplete picks. That skips the
                // remaining items and shows the exception's message.
                for (ShowPlayItem showPlayItem : creditShowPlayItems) {
                    List<BetItemForShow> tmpBetItemList = mCreditService.getShowBetList(showPlayItem);
                    if (tmpBetItemList != null) {
                        betItemForShowList.addAll(tmpBetItemList);
                    }
                }
                // No picks at all are reported the same way as incomplete picks.
                if (betItemForShowList.isEmpty()) {
                    throw new BetException("号码选择不完整，请重新选择");
                }
                // A new presenter is built on every call. The gameCode callback lets the dialog
                // change the code this activity uses for its next category lookup.
                creditBetListPresenter = new GameCreditBetListPresenter(dialogContainer, betItemForShowList,
                        mCreditService, gameCode, code -> gameCode = code)
                        .setGameInfo(mGame.id, userInputRebate)
                        .setGetTurnNumAction(gameHeaderPresenter::getCurTurnNum)
                        .setRemoveItemAction(GameActivity.this::removeCreditBetItem)
                        .setClearAction(this::clear)
                        .setBeforeHideAciton(() -> {
                            // Nulling the field on hide keeps gameOpenStatusChange from hiding a
                            // dialog that is already gone. The broadcast then recounts the
                            // remaining picks.
                            creditBetListPresenter = null;
                            BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.credit_bet_content_change");
                        });
                // The amount typed in the bottom bar, if any, is prefilled into the dialog.
                if (!StringUtil.isEmpty(betMoney)) {
                    creditBetListPresenter.setBetMoney(betMoney);
                }
            } catch (BetException e) {
                String msg = e.getMessage();
                // A BetException without a message falls back to a generic toast and a printed
                // stack trace.
                if (msg == null || TextUtils.isEmpty(msg)) {
                    AppUtil.showShortToast("计算下注内容出错");
                    e.printStackTrace();
                } else {
                    AppUtil.showShortToast(e.getMessage());
                }
            }
        }

        @Override
        public void betOfficial(int multiple, int betModel) {

            if (!UserManager.getInstance().isLogin()) {
                Router.startLoginActivity(GameActivity.this);
                ToastUtils.showShortToast(GameActivity.this, "请先登录");
                return;
            }
            try {
                double userRebate = mBottomInputPresenter.getUserRebate();
                double inputRebate = mBottomInputPresenter.getInputRebate();
                List<OfficialBetContent> contentList = mOfficialViewPresenter.makeBetContent(betModel,
                        multiple, userRebate, inputRebate);
                // A null result means nothing new was built, but earlier orders can still open the
                // dialog.
                if (contentList != null) {
                    officialBetContentList.addAll(contentList);
                }
                if (officialBetContentList.isEmpty()) {
                    throw new BetException("号码选择不完整，请重新选择");
                }
                // The order count is updated before the dialog opens, so the bar matches the list
                // passed to it.
                mBottomInputPresenter.updateOfficialOrderCount(officialBetContentList.size());
                // The random-order action reuses the bet model, multiple and both rebates captured
                // at this call, not values entered later.
                new GameOfficialBetListPresenter(dialogContainer, officialBetContentList)
                        .setGameId(mGame.id)
                        .setGetTurnNumAction(gameHeaderPresenter::getCurTurnNum)
                        .setMakeRandomOrderAction(() -> mOfficialViewPresenter.makeOneRandomOrder(betModel, multiple,
                                userRebate, inputRebate));
            } catch (BetException e) {
                String msg = e.getMessage();
                if (msg == null || TextUtils.isEmpty(msg)) {
                    AppUtil.showShortToast("计算下注内容出错");
                    e.printStackTrace();
                } else {
                    AppUtil.showShortToast(e.getMessage());
                }
            }
        }
    };

    /**
     * One pending debounce is shared by both content-change kinds. A new broadcast disposes the
     * pending run, so a burst within 300 ms triggers only the last one.
     */
    private Disposable betContentChangeDisposable = null;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("getAction", intent.getAction());
            switch (intent.getAction()) {
                case "com.tencent.game.cp.game.credit_bet_content_change":
                    // For example, three picks 100 ms apart each cancel the previous run, so a
                    // single recount happens 300 ms after the third pick.
                    if (betContentChangeDisposable != null && !betContentChangeDisposable.isDisposed()) {
                        betContentChangeDisposable.dispose();
                    }
                    betContentChangeDisposable = RxJavaUtil.delayRun(300, GameActivity.this::creditBetContentChange);
                    break;
                case "com.tencent.game.cp.game.official_bet_content_change":
                    if (betContentChangeDisposable != null && !betContentChangeDisposable.isDisposed()) {
                        betContentChangeDisposable.dispose();
                    }
                    betContentChangeDisposable = RxJavaUtil.delayRun(300, GameActivity.this::officialBetContentChange);
                    break;
                case "com.tencent.game.cp.game.official_bet_count_change":
                    // The order count is updated at once, without the debounce.
                    mBottomInputPresenter.updateOfficialOrderCount(officialBetContentList.size());
                    break;
                case "com.tencent.game.cp.game.open_num_change":
                    // Sent by loadingGameData's callback and by onGameChange. It hides the loading
                    // cover and reloads road and dragon data for the current game id.
                    loadingView.setVisibility(View.GONE);
                    gameRoadDragon.reloadData(mGame.id);
                    gameRoadDragon.luzhi(mGame.id);

                    break;
                case "com.tencent.game.main.index.test_register_success":
                    // After a test registration, the user's rebate is fetched again and the input
                    // rebate refreshed to match.
                    if (UserManager.getInstance().isLogin()) {
                        UserManager.getInstance().getUserInfo(GameActivity.this, null, v -> {
                            float attr1 = v.getUserInfo().getRebate();
                            mBottomInputPresenter.setUserRebate(attr1);
                            mBottomInputPresenter.reFreshInputRebate();
                        });
                    }
                    break;
            }
        }
    };

    /**
     * Passes the game through DataUtils under the key "game" instead of intent extras. If no game
     * is loaded, it shows a toast and opens nothing.
     */
    private void openHistory() {
        if (mGame == null) {
            AppUtil.showShortToast("开奖记录读取错误，请后退至首页重新进入！");
            return;
        }
        DataUtils.getInstance().setValue("game", mGame);
        startActivity(new Intent(this, OpenHistoryActivity.class));
    }

    private void officialBetContentChange() {
        // mOfficialViewPresenter is null after onDestroy, which turns this into a no-op.
        if (mOfficialViewPresenter != null) {
            mOfficialViewPresenter.onBetContentChange();

            // Rerunning the rebate-change path recomputes official odds, bet count and win amount
            // from the new content.
            bottomInputAction.userInputRebateChange(mBottomInputPresenter.getInputRebate());
            mBottomInputPresenter.updateGameStatus(isGameOpen);
        }

    }

    /**
     * Sums betCount over every BetItemForShow from every show item. Items whose picks throw
     * BetException count as 0. For example, one item giving counts 3 and 2 plus an incomplete item
     * gives 5.
     */
    private void creditBetContentChange() {

        int betCount = 0;
        if (creditShowPlayItems != null) {
            for (ShowPlayItem showPlayItem : creditShowPlayItems) {
                try {
                    List<BetItemForShow> tmpBetItemList = mCreditService.getShowBetList(showPlayItem);
                    if (tmpBetItemList != null) {
                        for (BetItemForShow betItem : tmpBetItemList) {
                            betCount += betItem.betCount;
                        }
                    }
                } catch (BetException ignored) {
                }
            }
        }


        bottomInputAction.userInputRebateChange(mBottomInputPresenter.getInputRebate());
        mBottomInputPresenter.updateCreditBetCount(betCount);
        mBottomInputPresenter.updateGameStatus(isGameOpen);

    }


    /**
     * Records the status, pushes it to attached holders and hides an open credit bet list when
     * betting closes. It then broadcasts so the bottom bar refreshes after the debounce.
     */
    private void gameOpenStatusChange(boolean isOpen) {
        Log.e("isOpen", isOpen+"");
        isGameOpen = isOpen;



        for (RecyclerView.ViewHolder holder : playMapViews) {
            if (holder instanceof IGameOpenStatusChange) {
                ((IGameOpenStatusChange) holder).gameOpenStatusChange(isOpen);
            }
        }
        // Only closing hides the dialog. Reopening does not bring it back.
        if (!isOpen && creditBetListPresenter != null) {
            creditBetListPresenter.hide();
        }
        if (isCredit) {
            BroadcastUtil.localSend(this, "com.tencent.game.cp.game.credit_bet_content_change");
        } else {
            BroadcastUtil.localSend(this, "com.tencent.game.cp.game.official_bet_content_change");
        }

    }

    private void updatePlayBetStatus() {
        // Used after a single bet is removed from the credit list, so attached holders redraw
        // their picks.
        for (RecyclerView.ViewHolder holder : playMapViews) {
            if (holder instanceof IPlayBetStatusChange) {
                ((IPlayBetStatusChange) holder).onBetStatusChange();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // HFDialog consumes the back press while a dialog is shown in the container. Otherwise
        // normal back handling runs.
        if (HFDialog.onBackPressed(dialogContainer)) return;
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (UserManager.getInstance().isLogin()) {
            // Sends the freeTransfer request with "self" on every resume while logged in. Its
            // result is ignored.
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).freeTransfer("self"), jsonElement -> {

            });
        }
        // onStop releases the sound, so it is rebuilt here. getSoundEffect returns null between
        // onStop and onResume.
        if (soundEffect == null) {
            soundEffect = new SoundEffect(GameActivity.this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (soundEffect != null) {
            soundEffect.stop();
            soundEffect = null;
        }
    }

    SoundEffect soundEffect;


    private void loadCreditGameHandler(Runnable callback, GamePlayInfo gameInfo) {
        // The handler stores the credit info, builds the category list for the current game id and
        // hands it to the chooser. With gameCode set it preselects that code's category; without
        // it, it applies the saved play setting.
        if (loadCreditHandler == null) {
            loadCreditHandler = (playInfo) -> {

                mCreditPlayInfo = playInfo;
                if (mCreditService instanceof LhcService) {
                    ((LhcService) mCreditService).setLhcInfo(mCreditPlayInfo.SXS_N, mCreditPlayInfo.WEI, mCreditPlayInfo.SXS);
                }

                // playCateMap is keyed by the game id as a string.
                List<PlayCate> playCateList = mCreditService.getShowPlayCateInfo(mCreditPlayInfo.playCateMap.get(String.valueOf(mGame.id)));

                if (!TextUtils.isEmpty(gameCode)) {
                    playCate = mCreditService.findPlayCateByCode(gameCode, playCateList);
                    playCateChoosePresenter.setData(mGame.id, playCateList, null, playCate);
                    // A category taken from gameCode wins, so no saved default is applied.
                    playCateChoosePresenter.setCreditDefaultPlayCate(null);
                } else {
                    ConstantManager.getInstance().getGamePlaySettingList(GameActivity.this, gamePlaySettingEntities -> {
                        GamePlaySettingEntity gamePlaySettingEntity = null;
                        if (gamePlaySettingEntities != null && gamePlaySettingEntities.size() > 0) {
                            // An exact game id match wins and stops the loop. A match on game type
                            // is kept, but a later type match replaces it. For example, the
                            // entries [type, id] and [id, type] both end with the id entry.
                            for (GamePlaySettingEntity entity : gamePlaySettingEntities) {
                                if (entity.getCode().equals(String.valueOf(mGame.id))) {
                                    gamePlaySettingEntity = entity;
                                    break;
                                } else if (entity.getCode().equals(mGame.type)) {
                                    gamePlaySettingEntity = entity;
                                }
                            }
                        }
                        playCateChoosePresenter.setData(mGame.id, playCateList, null, playCate);
                        playCateChoosePresenter.setCreditDefaultPlayCate(gamePlaySettingEntity);
                    });
                }
            };
        }

        // The callback runs as soon as accept returns, whether or not the play-setting lookup
        // inside it has called back yet.
        loadCreditHandler.accept(gameInfo);
        callback.run();
    }

    private void loadCreditGame(Runnable callback) {


        // There are three outcomes: fresh data; changed data, which shows a toast and is then
        // handled the same way; and failure. On failure the callback still runs, so the loading
        // cover is cleared.
        CacheManager.getInstance().loadCreditGame(this, mGame.id,
                gameInfo -> loadCreditGameHandler(callback, gameInfo),
                gameInfo -> {
                    AppUtil.showLongToast("游戏信息已变化，请重新下注");
                    loadCreditGameHandler(callback, gameInfo);
                },
                throwable -> {
                    errorHandler(throwable);
                    callback.run();
                });
    }

    /**
     * Last credit data loaded. The adapter reads it for LHC rows, and
     * makeCurrentCreditCateShowItem reads its maps.
     */
    private GamePlayInfo mCreditPlayInfo;

    private void loadCreditAndOfficialGameHandler(Runnable callback, Object[] objects) {
        if (loadCreditAndOfficialHandler == null) {
            // The array must hold credit info, official info and official config in that order.
            // The official presenter gets its data before the chooser does.
            loadCreditAndOfficialHandler = results -> {
                mCreditPlayInfo = (GamePlayInfo) results[0];
                GamePlayInfo officialPlayInfo = (GamePlayInfo) results[1];
                GameOfficialConfig officialConfig = (GameOfficialConfig) results[2];

                mOfficialViewPresenter.setData(officialConfig, officialPlayInfo.playMap);

                ConstantManager.getInstance().getGamePlaySettingList(GameActivity.this, (iGameListInfo) -> {

                    GamePlaySettingEntity gamePlaySettingEntity = null;
                    if (iGameListInfo != null && iGameListInfo.size() > 0) {
                        for (GamePlaySettingEntity entity : iGameListInfo) {
                            if (entity.getCode().equals(String.valueOf(mGame.id))) {
                                gamePlaySettingEntity = entity;
                                break;
                            } else if (entity.getCode().equals(mGame.type)) {
                                gamePlaySettingEntity = entity;
                            }
                        }
                    }

                    // Credit categories are used only when playCateMap exists and playMap is
                    // non-empty. Otherwise the chooser gets only official data and the official
                    // default.
                    if (mCreditPlayInfo.playCateMap != null && mCreditPlayInfo.playMap.size() > 0) {
                        List<PlayCate> playCateList = mCreditService.getShowPlayCateInfo(mCreditPlayInfo.playCateMap.get(String.valueOf(mGame.id)));
                            if (!TextUtils.isEmpty(gameCode)) {
                            playCate = mCreditService.findPlayCateByCode(gameCode, playCateList);
                            // A gameCode preselection overrides the saved play setting.
                            gamePlaySettingEntity= null;
                        }
                        playCateChoosePresenter.setData(mGame.id, playCateList, officialPlayInfo, playCate);
                        // isCredit, taken from the intent or the last category change, decides
                        // which default the chooser applies.
                        if (isCredit) {
                            playCateChoosePresenter.setCreditDefaultPlayCate(gamePlaySettingEntity);
                        } else {
                            //设置官方数据
                            playCateChoosePresenter.setOfficialDefaultPlayCate(officialConfig.defaultPlayCode, gamePlaySettingEntity);
                        }
                    } else {
                        playCateChoosePresenter.setData(mGame.id, null, officialPlayInfo, playCate);

                        //设置官方数据
                        playCateChoosePresenter.setOfficialDefaultPlayCate(officialConfig.defaultPlayCode, gamePlaySettingEntity);
                    }


                });
            };
        }
        loadCreditAndOfficialHandler.accept(objects);
        callback.run();
    }

    private void loadCreditAndOfficialGame(Runnable callback) {
        // Same three-outcome pattern as loadCreditGame, for games that also offer official play.
        CacheManager.getInstance().loadCreditAndOfficialGame(this, mGame.id,
                objects -> loadCreditAndOfficialGameHandler(callback, objects),
                objects -> {
                    AppUtil.showLongToast("游戏信息已变化，请重新下注");
                    loadCreditAndOfficialGameHandler(callback, objects);
                },
                throwable -> {
                    errorHandler(throwable);
                    callback.run();
                });
    }

    private void loadingGameData() {

        // Broadcasting open_num_change after loading hides the loading cover and reloads road data
        // for the now-loaded game.
        Runnable callback = () -> {
            BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.open_num_change");
        };

        // A positive isOffcial selects the combined credit and official load. Otherwise only
        // credit data is loaded.
        if (mGame.isOffcial > 0) {
            loadCreditAndOfficialGame(callback);
        } else {
            loadCreditGame(callback);
        }
    }

    private void errorHandler(Throwable throwable) {
        // The throwable is not inspected. Every failure shows the same toast.
        AppUtil.showShortToast("网络异常");
    }

    private void showChooseGame(View view) {

        // Builds the picker from the cached game list. A pick is matched by id in mData.gameList;
        // if nothing matches, no change happens and the loading cover is never shown. The cancel
        // action does nothing.
        ConstantManager.getInstance().getCpTypeList(this, mData.getGameList(), iGameListInfo ->
                        simpleChoosePresenter.startCPChoose("选择游戏", iGameListInfo, (id, text) ->
                                Flowable.fromIterable(mData.gameList)
                                .filter(x -> x.id.intValue() == id)
                                .subscribe(game -> {
                                    loadingView.setVisibility(View.VISIBLE);
                                    onChooseGame(game);
                                }),
                        () -> {
                        }));
    }

    private void onChooseGame(Game game) {
        // Picking the game already shown just hides the loading cover that the picker made
        // visible.
        if (mGame.id.intValue() != game.id.intValue()) {

            mGame = game;
            // The LHC alert is hidden before switching, so showLHCAlert can present it fresh for
            // the new game.
            rl_lhc_alert.setVisibility(View.GONE);
            onGameChange();
        } else {
            loadingView.setVisibility(View.GONE);
        }
    }

    private void onGameChange() {
        // Credit rows and official orders are reset before the new service is built with the
        // current gameCode. The adapter is notified first so it does not bind rows belonging to
        // the old game.
        creditShowPlayItems = null;
        mCreditAdapter.notifyDataSetChanged();
        officialBetContentList.clear();
        mCreditService = ServiceFactory.get(mGame.type, mGame.id, mGame.lhcTmb, gameCode);
        mGameNameTv.setText(mGame.name);
        gameHeaderPresenter.setGame(mGame);
        loadingGameData();
        gameRoadDragon.setTitlePosition(0);
        // This immediate broadcast hides the loading cover and reloads road data.
        // loadingGameData's callback sends it again once play data arrives.
        BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.open_num_change");

        if (soundEffect != null) {
            // The sound changes 500 ms later, only if a SoundEffect exists both now and when the
            // delay ends.
            new Handler().postDelayed(() -> {
                if (soundEffect != null) {
                    soundEffect.changeSound();
                }
            }, 500);
        }

        showLHCAlert();
    }

    private void showLHCAlert() {
        // The alert image is loaded from the base URL plus the image path, with full disk caching.
        // The close, go and container listeners are bound again each time huo is called.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        ConstantManager.getInstance().getLhcAlertTitle(GameActivity.this, mGame, new ConstantManager.onLhcAlertTitleRefreshListener() {
            @Override
            public void huo(LhcAlertJson lhcAlertJson) {
                GlideApp.with(GameActivity.this).load(App.getBaseUrl() + lhcAlertJson.getImage()).
                        apply(options).into(iv_lhc_alert);
                Animation animation = AnimationUtils.loadAnimation(GameActivity.this, R.anim.lhc_alert_in_out);
                rl_lhc_alert.startAnimation(animation);
                // The listener is attached after startAnimation. It still makes the alert visible
                // on start.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        rl_lhc_alert.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                findViewById(R.id.btn_lhc_close).setOnClickListener(view -> {
                    rl_lhc_alert.clearAnimation();
                    Animation animation1 = AnimationUtils.loadAnimation(GameActivity.this, R.anim.chat_winning_out);
                    rl_lhc_alert.startAnimation(animation1);
                    // Closing marks the alert as shown, plays the exit animation and hides the
                    // container.
                    lhcAlertJson.setIsShow(true
                    );
                    rl_lhc_alert.setVisibility(View.GONE);
                });

                findViewById(R.id.btn_lhc_go).setOnClickListener(view -> {
                    // The go button reuses the container's click handling.
                    findViewById(R.id.rl_lhc_alert).performClick();
                });
                findViewById(R.id.rl_lhc_alert).setOnClickListener(view -> {
                    lhcAlertJson.setIsShow(true);
                    Game  mGame_HL;
                    // An empty recommend id is looked up as 0. If getGameById returns null, the
                    // current game is kept and the alert still closes.
                    mGame_HL   = getGameById(!TextUtils.isEmpty(lhcAlertJson.getRecommendId()) ? Integer.parseInt(lhcAlertJson.getRecommendId()): 0);
                    if (mGame_HL != null) {
                        mGame=mGame_HL;
                        onGameChange();
                    }
                    rl_lhc_alert.clearAnimation();
                    Animation animation1 = AnimationUtils.loadAnimation(GameActivity.this, R.anim.chat_winning_out);
                    rl_lhc_alert.startAnimation(animation1);
                    rl_lhc_alert.setVisibility(View.GONE);
                });
            }
        });
    }

    /**
     * Called by the chooser. A null category keeps the previous mCurPlayCate but clears the name
     * label. Any exception here shows one generic toast.
     */
    private void onPlayCateChange(boolean isCredit, PlayCate playCate) {
        try {
            Log.e("onPlayCateChange", isCredit + "---" + playCate);
            if (playCate != null) {
                mCurPlayCate = playCate;
            }
            this.isCredit = isCredit;
            mPlayCateNameTv.setText(playCate != null && playCate.name != null ? playCate.name : "");
            // Marked open for now. The content-change broadcast that follows reapplies the real
            // isGameOpen.
            mBottomInputPresenter.updateGameStatus(true);

            if (isCredit) {
                mCreditRecyclerView.setVisibility(View.VISIBLE);
                mOfficialViewPresenter.hide();
                mBottomInputPresenter.showCreditInput();

                if (playCate != null) {
                    // The user rebate input is hidden when the category code is "tmb".
                    mBottomInputPresenter.setCreditUserRebateInputVisibility(!playCate.code.equals("tmb"));
                }
                // While the rows rebuild, getItemCount returns 0 and the rebate callback returns
                // early.
                creditShowPlayItems = null;
                (Observable.create((ObservableEmitter<ShowPlayItem[]> emitter) -> emitter.onNext(makeCurrentCreditCateShowItem()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread()))
                        .subscribe(showPlayItems -> {
                            creditShowPlayItems = showPlayItems;
                            mCreditAdapter.notifyDataSetChanged();
                            BroadcastUtil.localSend(GameActivity.this, "com.tencent.game.cp.game.credit_bet_content_change");
                            ns_game.scrollTo(0, 0);
                        });

            } else {
                // Official mode hides the credit list, loads the category into the official
                // presenter and recounts at once, without the debounce.
                mCreditRecyclerView.setVisibility(View.GONE);
                mOfficialViewPresenter.loadPlayCate(playCate);
                mOfficialViewPresenter.show();
                officialBetContentChange();
                mBottomInputPresenter.updateOfficialOrderCount(officialBetContentList.size());
                mBottomInputPresenter.showOfficialInput();
                mOfficialViewPresenter.registerSensor();
            }
        } catch (Exception e) {
            AppUtil.showShortToast("彩票数据异常");
        }
    }
    /**
     * One row per ShowPlayItem, with the item's type id as its view type. Rows read
     * creditShowPlayItems directly, so it must be replaced and then notified on the main thread.
     */
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mCreditAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private RecyclerView.RecycledViewPool viewPool = null;

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            // A single pool is created lazily and shared by the holders that take one.
            if (viewPool == null) {
                viewPool = new RecyclerView.RecycledViewPool();
            }
            return GameActivity.this.createViewHolder(viewGroup, i, viewPool);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Every holder from createViewHolder is cast to CreditPlayCateViewHolder here.
            CreditPlayCateViewHolder creditPlayCateViewHolder = (CreditPlayCateViewHolder) holder;
            creditPlayCateViewHolder.bindData(creditShowPlayItems, position, isGameOpen);
            // While mGetScrollHeight is true, each bound row without the gameCode play adds its
            // laid-out height once. For example, rows of 400 and 250 followed by the target row
            // give ScrollHeight 650.
            if (!TextUtils.isEmpty(gameCode) ) {
                if (creditShowPlayItems[position].showPlays != null) {
                    Log.e("gameCode", gameCode + "");

                    for (ShowPlay showPlayNew :
                            creditShowPlayItems[position].showPlays) {

                        if (showPlayNew.code.equals(gameCode)) {
                            if (mGetScrollHeight) {
                                mGetScrollHeight = false;
                                break;
                            }

                        }
                    }
                    if (mGetScrollHeight) {
                        creditPlayCateViewHolder.itemView.getViewTreeObserver().addOnGlobalLayoutListener
                                (new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        ScrollHeight += creditPlayCateViewHolder.itemView.getHeight();

                                        creditPlayCateViewHolder.itemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                        return;
                                    }
                                });
                    }
                }
            }
            // LHC rows also need SXS_N and SXS from the last credit data.
            if (creditPlayCateViewHolder instanceof CreditLhcBallPlayCateViewHolder) {

                ((CreditLhcBallPlayCateViewHolder) creditPlayCateViewHolder).setLHCData(mCreditPlayInfo.SXS_N, mCreditPlayInfo.SXS);
            }
        }


        @Override
        public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
            // Attached holders are tracked so open status, rebate and bet status changes can be
            // pushed to them.
            playMapViews.add(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
            playMapViews.remove(holder);
            // Detached holders are destroyed after they are removed from tracking.
            if (holder instanceof CreditPlayCateViewHolder) {
                ((CreditPlayCateViewHolder) holder).destroy();
            }
        }

        @Override
        public int getItemCount() {
            return creditShowPlayItems != null ? creditShowPlayItems.length : 0;
        }

        @Override
        public int getItemViewType(int position) {
            // The type id is mapped back to a layout in createViewHolder through
            // ShowPlayItemType.getById.
            return creditShowPlayItems[position].type.id;
        }
    };
    private ShowPlayItem[] creditShowPlayItems;
    private List<RecyclerView.ViewHolder> playMapViews = new ArrayList<>();

    /**
     * 用户变化的时候需要重新计算赔率
     *
     * @param creditShowPlayItems
     */
    private void updateCreditOdds(ShowPlayItem[] creditShowPlayItems) {
        // Each item's odds are recomputed by the service from the input rebate and the user
        // rebate.
        if (creditShowPlayItems != null) {
            for (ShowPlayItem showPlayItem : creditShowPlayItems) {
                mCreditService.updateOdds(showPlayItem, mBottomInputPresenter.getInputRebate(),
                        mBottomInputPresenter.getUserRebate());
            }
        }
    }

    /**
     * Runs on the io thread. If the current category's code maps to sub-categories, their show
     * items are joined in order and null results skipped. For example, A with 2 items, B null and
     * C with 1 item gives 3 items. Otherwise the category itself is used.
     */
    private ShowPlayItem[] makeCurrentCreditCateShowItem() {
        try {
            // single-element holder so the lambdas below can replace the array
            ShowPlayItem[][] showPlayItem = {new ShowPlayItem[0]};
            PlayCate[] playCateArray = mCreditPlayInfo.playCateMap.get(mCurPlayCate.code);
            if (playCateArray != null) {
                Stream.of(playCateArray)
                        .map(x -> {
                            return mCreditService.getShowPlayMap(x, mCreditPlayInfo.playMap);
                        })
                        .filter(x -> x != null)
                        .forEach(y -> {
                            showPlayItem[0] = ArrayUtil.concat(ShowPlayItem.class, new ShowPlayItem[][]{showPlayItem[0], y});
                        });
            } else {
                showPlayItem[0] = mCreditService.getShowPlayMap(mCurPlayCate, mCreditPlayInfo.playMap);
            }
            updateCreditOdds(showPlayItem[0]);
            return showPlayItem[0] != null ? showPlayItem[0] : new ShowPlayItem[]{};
        } catch (Exception e) {
            // This runs off the main thread, so the toast is posted to the UI thread, and an empty
            // array is returned.
            runOnUiThread(() -> ToastUtils.showMomentToast(GameActivity.this, this, "网络连接异常，请重试"));
            return new ShowPlayItem[]{};
        }
    }

    /**
     * 根据游戏id获取游戏数据
     *
     * @param id
     * @return
     */
    private Game getGameById(int id) {
        // 开奖数据还没有加载完成或数据为空，获取一次网络数据
        if (LotteryManager.getInstance().getOpenInfo() == null || LotteryManager.getInstance().getOpenInfo().size() == 0) {
            // This asks for the data again, but the current call still returns null, so onCreate
            // finishes the activity.
            LotteryManager.getInstance().getData();
            AppUtil.showShortToast("游戏数据获取失败，请退出APP重进");
            return null;
        }
        try {
            // Returns the game of the first open-info entry whose game id equals id. Any exception
            // during the search shows a toast and returns null.
            return Stream.of(LotteryManager.getInstance().getOpenInfo())
                    .filter(new Stream.Predicate<OpenInfo>() {
                        @Override
                        public boolean test(OpenInfo openInfo) {
                            return openInfo.game.id == id;
                        }
                    })
                    .findFirst().game;
        } catch (Exception e) {
            AppUtil.showShortToast("游戏数据获取失败，请退出APP重进");
            return null;
        }
    }


    /**
     * Called by the credit bet list when one bet is removed. The service drops the pick, then
     * attached holders redraw.
     */
    public void removeCreditBetItem(BetItemForShow betItemForShow) {
        mCreditService.clearBet(betItemForShow);
        updatePlayBetStatus();
    }

    /**
     * 创建ViewHolder
     *
     * @param viewType
     * @return
     */
    private RecyclerView.ViewHolder createViewHolder(ViewGroup parent, int viewType, RecyclerView.RecycledViewPool viewPool) {
        // NORMAL and K3_FZ share the text holder and differ only in its last constructor argument.
        // TAB alone uses the tab layout. An unknown type id throws.
        LayoutInflater inflater = LayoutInflater.from(this);
        View itemView;
        ShowPlayItemType showPlayItemType = ShowPlayItemType.getById(viewType);
        switch (showPlayItemType) {
            case NORMAL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditTextPlayCateViewHolder(itemView, mCreditAdapter, viewPool, 3);
            case BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditBallPlayCateViewHolder(itemView, mCreditAdapter, viewPool);
            case BALL_NO_ODDS:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditBallNoOddsPlayCateViewHolder(itemView, mCreditAdapter, viewPool);
            case SMALL_RED_BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditSmallRedBallPlayCateViewHolder(itemView, mCreditAdapter);
            case LHC_BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditLhcBallPlayCateViewHolder(itemView, mCreditAdapter);
            case TAB:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_tab_item, parent, false);
                return new CreditPlayCateTabViewHolder(itemView, mCreditAdapter);
            case TAB_MULTIPLE:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditPlayCateTabMultipleViewHolder(itemView, mCreditAdapter);
            case PK10_BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditPK10BallPlayCateViewHolder(itemView, mCreditAdapter);
            case PCDD_BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditPCDDBallPlayCateViewHolder(itemView, mCreditAdapter);
            case K3_FZ:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditTextPlayCateViewHolder(itemView, mCreditAdapter, viewPool, 4);
            case K3_SZ:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditK3BallPlayCateViewHolder(itemView, mCreditAdapter);
            case MULTIPLE_BALL:
                itemView = inflater.inflate(R.layout.cp_game_credit_play_cate_item, parent, false);
                return new CreditMultipleBallPlayCateViewHolder(itemView, mCreditAdapter);
            default:
                throw new IllegalStateException("未知视图类型：" + viewType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);
        gameview = findViewById(R.id.gameview);
        // The road presenter is built from the gameview container before ButterKnife binds the
        // click handlers.
        gameRoadDragon = new GameRoadDragonPresenter(this, gameview);
        ButterKnife.bind(this);
        ns_game = (NestedScrollView) findViewById(R.id.ns_game);
        loadingView = findViewById(R.id.cp_game_loading_v);
        loadingView.setVisibility(View.VISIBLE);
        dialogContainer = (FrameLayout) findViewById(R.id.dialog_hf_container);
        rl_lhc_alert = findViewById(R.id.rl_lhc_alert);
        iv_lhc_alert = findViewById(R.id.iv_lhc_alert);
        simpleChoosePresenter.initView(findViewById(R.id.cp_game_simple_choose_vs));
        playCateChoosePresenter.initView(findViewById(R.id.cp_game_play_cate_choose_vs));
        maskPresenter.initView(findViewById(R.id.cp_game_mask_vs));
        mBottomInputPresenter.initView(findViewById(R.id.cp_game_bottom_lay));
        // The bottom action is set before any data loads, so bets made right away reach this
        // activity.
        mBottomInputPresenter.setBottomInputAction(bottomInputAction);
        playCateChoosePresenter.setMaskPresenter(maskPresenter);
        gameHeaderPresenter = new GameHeaderPresenter(this);
        mOfficialViewPresenter = new GameOfficialViewPresenter(this);
        playCateChoosePresenter.setPlayCateChangeListener(this::onPlayCateChange);

        // 头部
        gameHeaderPresenter.initView(findViewById(R.id.cp_game_open_info_view));
        // The header presenter reports open status changes to gameOpenStatusChange.
        gameHeaderPresenter.setGameOpenStatusChange(this::gameOpenStatusChange);
        mGameNameTv = (TextView) findViewById(R.id.cp_game_header_choose_game_tv);
        mPlayCateNameTv = (TextView) findViewById(R.id.cp_game_header_choose_play_cate_tv);
        findViewById(R.id.cp_game_header_choose_play_cate_btn).setOnClickListener(playCateChoosePresenter::show);
        findViewById(R.id.cp_game_header_choose_more_play_cate_btn).setOnClickListener(playCateChoosePresenter::show);
        findViewById(R.id.cp_game_header_choose_game_btn).setOnClickListener(this::showChooseGame);
        rl_marquee = findViewById(R.id.rl_marquee);
        tv_notice = (MarqueeTextView) findViewById(R.id.tv_notice);
        mCreditRecyclerView = (RecyclerView) findViewById(R.id.cp_game_credit_view_rv);
        layoutManager = new LinearLayoutManager(GameActivity.this, RecyclerView.VERTICAL, false);
        mCreditRecyclerView.setLayoutManager(layoutManager);
        mCreditRecyclerView.setAdapter(mCreditAdapter);
        mCreditRecyclerView.setItemAnimator(null);
        mCreditAdapter.notifyDataSetChanged();
        // 官方
        mOfficialViewPresenter.initView(findViewById(R.id.cp_game_official_view_lay));

        // Receivers are registered before onGameChange below, which sends open_num_change and
        // triggers content-change broadcasts.
        BroadcastUtil.localRegister(this, "com.tencent.game.cp.game.credit_bet_content_change", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.cp.game.official_bet_content_change", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.cp.game.official_bet_count_change", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.cp.game.open_status_change", mBroadcastReceiver);
        BroadcastUtil.localRegister(this, "com.tencent.game.cp.game.open_num_change", mBroadcastReceiver);
        BroadcastUtil.localRegister(this,"com.tencent.game.main.index.test_register_success",mBroadcastReceiver);

        // Credit mode is the inverse of the "isOfficial" extra, which defaults to false.
        int id = getIntent().getIntExtra("gameId", 26);
        isCredit = !getIntent().getBooleanExtra("isOfficial", false);

        if (getIntent().getStringExtra("gameCode") != null) {
            gameCode = getIntent().getStringExtra("gameCode");

        }
        mData = ConstantManager.getInstance().getCacheData(this);

        // If the id has no open info, the screen closes without loading anything.
        if ((mGame = getGameById(id)) == null) {
            finish();
            return;
        }
        UserManager manager = UserManager.getInstance();

        // 头部
        gameHeaderPresenter.setSXS_N(mData.getLhcSx());
        gameHeaderPresenter.setOpenHistoryAction(GameActivity.this::openHistory);

        //设置用户返点
        ConstantManager.getInstance().getSystemConfig((GameActivity.this), (SystemConfig it) -> {
            mBottomInputPresenter.setUserRebate(Float.parseFloat(it.visitorsRebate));
        });
        if (manager.isLogin()) {
            UserManager.getInstance().getUserInfo(this, null, (v) -> {
                float attr = v.getUserInfo().getRebate();
                mBottomInputPresenter.setUserRebate(attr);
            });
        }

        //公告数据处理
        ConstantData notice = ConstantManager.getInstance().getConstantData();
        // When notices are not in memory, they are parsed from the cached initialization.data
        // JSON.
        if (notice.allNotice == null) {
            String readAllNoticeString = FileUtil.getCache(GameActivity.this, "initialization.data", Context.MODE_PRIVATE);
            if (!TextUtils.isEmpty(readAllNoticeString)) {
                notice = new Gson().fromJson(readAllNoticeString, ConstantData.class);
            }
        }
        if (notice != null && notice.getAllNotice().lotteryNotice != null && notice.getAllNotice().lotteryNotice.size() != 0) {
            rl_marquee.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Notices are joined with wide spacing for the marquee, and the trailing space is
            // trimmed.
            for (Notice item : notice.getAllNotice().lotteryNotice) {
                builder.append(item.noticeContent);
                builder.append("                 ");
            }
            tv_notice.setText(StringUtil.makeHtml(builder.toString().trim()));
        }

        onGameChange();
        // The scroll listener is added only when gameCode is given. It waits until measuring stops
        // with a non-zero height, scrolls once, then removes itself.
        if (!TextUtils.isEmpty(gameCode)) {
            mCreditRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener
                    (new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (mGetScrollHeight || ScrollHeight == 0)
                                return;
                            ns_game.smoothScrollBy(0, ScrollHeight);
                            Log.e("ScrollHeight", ScrollHeight + "");
                            mCreditRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            return;
                        }
                    });
        }

        Disposable disposable = RxBus.getInstance()
                .toFlowable(UserStatusChangeEvent.class)
                .map(event -> {
                    return event;
                })
                .subscribe(statusChangeEvent -> {
                    // On logout, the visitor rebate from the system config replaces the user's
                    // rebate and the input rebate is refreshed.
                    if (statusChangeEvent.getUserStatus() == UserStatusChangeEvent.UserStatus.LOGOUT) {
                        ConstantManager.getInstance().getSystemConfig((GameActivity.this), (SystemConfig it) -> {
                            mBottomInputPresenter.setUserRebate(Float.parseFloat(it.visitorsRebate));
                            mBottomInputPresenter.reFreshInputRebate();
                        });
                    }
                });
        compositeDisposable.add(disposable);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A pending debounced recount is disposed so it cannot run after destroy.
        if (betContentChangeDisposable != null && !betContentChangeDisposable.isDisposed()) {
            betContentChangeDisposable.dispose();
            betContentChangeDisposable = null;
        }
        gameRoadDragon.onDestroy();
        gameHeaderPresenter.onDestroy();
        mOfficialViewPresenter.onDestroy();
        mOfficialViewPresenter.unRegisterSensor();
        // Nulling the presenter makes later officialBetContentChange calls return without doing
        // anything.
        mOfficialViewPresenter = null;
        simpleChoosePresenter.onDestroy();
        playMapViews.clear();
        BroadcastUtil.localUnregister(this, mBroadcastReceiver);
    }


    @Override
    public void setPresenter(GameContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private GameContract.Presenter mPresenter;


    /**
     * Dragon and road open the same presenter with types 1 and 0 and the same show argument.
     */
    @OnClick({R.id.rl_dragon, R.id.rl_road, R.id.rl_help, R.id.rl_gift, R.id.rl_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_dragon:
                gameRoadDragon.setType(1);
                gameRoadDragon.show(Float.parseFloat("0.5"));
                break;
            case R.id.rl_road:
                gameRoadDragon.setType(0);
                gameRoadDragon.show(Float.parseFloat("0.5"));

                break;
            case R.id.rl_help:
                startActivity(new Intent(GameActivity.this, LotteryRulesActivity.class).putExtra("gameId", mGame.id).
                        putExtra("isCredit", isCredit).putExtra("showBottom", false));
                break;
            case R.id.rl_gift:
                // The gift button opens the history through the header presenter.
                gameHeaderPresenter.openHistory(view);
                break;
            case R.id.rl_record:
                if (!UserManager.getInstance().isLogin()) {
                    startActivity(new Intent(this, LoginActivity.class));
                } else {
                    // The today list needs a login, and its field is cleared when it hides.
                    mTodayListViewPresenter = new GameTodayListViewPresenter(dialogContainer, isCredit, mGame)
                            .setBeforeHideAciton(() -> mTodayListViewPresenter = null);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public SoundEffect getSoundEffect() {
        return soundEffect;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one. Its extras are read again, and gameCode keeps its
        // previous value when the extra is absent.
        setIntent(intent);
        int id = getIntent().getIntExtra("gameId", 26);
        isCredit = !getIntent().getBooleanExtra("isOfficial", false);
        if (getIntent().getStringExtra("gameCode") != null) {
            gameCode = getIntent().getStringExtra("gameCode");
        }
        mGame = getGameById(id);
        loadingView.setVisibility(View.VISIBLE);
        onGameChange();
    }

    /**
     * 获取context
     */
    @Override
    public Object getContext() {
        // Returns the activity itself as the context for the GameContract view.
        return this;
    }
}
