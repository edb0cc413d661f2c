/*
 * Runs the header of a game screen, showing the previous draw's number and balls, the current draw
 * number, and a countdown to the close of betting. After setGame, startAutoRefreshOpenInfo polls
 * loadOpenInfo, which fetches open info through CPApi and updates the views. When the current turn
 * changes, it records server and local times and restarts the one-second countdown in
 * startCountRemainTime. When the countdown ends or a response has no current turn, it polls every
 * second, shows "封盘中" and reports closed through IGameOpenStatusChange. A new turn reports open.
 * The balls are drawn by an inner OpenNumPresenter chosen by game type.
 */
package com.tencent.game.cp;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.game.R;
import com.tencent.game.cp.contract.GameContract;
import com.tencent.game.cp.credit.IGameOpenStatusChange;
import com.tencent.game.entity.Game;
import com.tencent.game.main.activity.Pk10AnimationActivity;
import com.tencent.game.presenter.Presenter;
import com.tencent.game.service.CPApi;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.util.ArrayUtil;
import com.tencent.game.util.BroadcastUtil;
import com.tencent.game.util.LhcUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.NumberNormalImageView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GameHeaderPresenter implements Presenter {


    /**
     * Used here only to reach the sound effect played when a new turn appears after the first tick
     * of a polling timer.
     */
    GameContract.View mView;
    private TextView mCurTurnOpenTimeTv;
    private TextView mCurTurnNumTv;
    private TextView mPreTurnNumTv;
    private Game mGame;

    /**
     * One-second countdown subscription; disposed and replaced on every new turn and on every game
     * change.
     */
    private Disposable remainTimeDisposable;
    /**
     * Polling subscription; startAutoRefreshOpenInfo disposes the old one before creating a new
     * one, so at most one timer polls at a time.
     */
    private Disposable refreshOpenInfoDisposable;

    /**
     * Run by openHistory for clicks on both the result area and the history button, so it has to
     * be set before the user can click.
     */
    private Runnable openHistoryAction;//打开走势和历史的

    /**
     * Server-clock close time of the current turn; with serverTime and getOpenInfoLocalTime it
     * gives the countdown's remaining time.
     */
    private long closeTime;//封盘时间
    /**
     * Server clock at the response that announced the current turn; pairing it with the local time
     * taken then makes the countdown independent of device clock offset.
     */
    private long serverTime;//服务器时间
    private String curTurnNum;//当前期号
    /**
     * Local clock taken in the same step as serverTime, so local elapsed time since then can be
     * subtracted from the server's remaining time.
     */
    private long getOpenInfoLocalTime;//获取开奖信息时的本地时间
    /**
     * Read by the polling timer's takeUntil, so a tick arriving after onDestroy ends that stream.
     */
    private boolean hasDestroy = false;//是否已经Destroy

    /**
     * Null means no turn has been seen for the current game, so the first response is treated as a
     * new turn; otherwise compared with each response to detect a turn change.
     */
    private String curShowTurnNum = null;//当前显示的期号
    /**
     * Last result string drawn; balls are redrawn only when a response carries a different string,
     * so repeated polls with the same result cause no view rebuild.
     */
    private String preOpenNum = null;//上期的开奖号码

    private IGameOpenStatusChange gameOpenStatusChange;

    private View loading;
    private OpenNumPresenter openNumPresenter;
    /**
     * Type that the current openNumPresenter was built for; a different type clears the container
     * and builds a new presenter.
     */
    private String curShowGameType;
    /**
     * Parallel to SX: row i lists the ball strings that getSXByBall maps to SX[i].
     */
    private String[][] SXS_N; // 十二生肖对应的号码表
    private LinearLayout mPreOpenNumContainer;
    private static final String[] SX = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    /**
     * Read by the PK10 presenter to choose whether the video button shows and to pass as the
     * "gameId" extra.
     */
    private int curShowGameId;
    /**
     * Zero means no period is active; startAutoRefreshOpenInfo skips a request whose period equals
     * this value, so repeated requests do not restart the timer.
     */
    private int curAutoRefreshPeriod = 0;//当前的刷新周期
    /**
     * Last state sent to the listener; both open and closed paths check it first, so the listener
     * only hears transitions.
     */
    private boolean isOpenBet = false;//是否开放投注
    private static final String TAG = "GameHeaderPresenter";

    public GameHeaderPresenter(GameContract.View mView) {
        this.mView = mView;
    }

    /**
     * 各游戏开奖信息
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        // Looks up the header views; must run before setGame, because the first poll response
        // writes to these fields.
        mPreTurnNumTv = view.findViewById(R.id.cp_game_open_info_pre_turn_num_tv);
        mCurTurnNumTv = view.findViewById(R.id.cp_game_open_info_cur_turn_num_tv);
        mPreOpenNumContainer = view.findViewById(R.id.cp_game_open_info_pre_turn_num_open_lay);
        mCurTurnOpenTimeTv = view.findViewById(R.id.cp_game_open_info_cur_turn_num_time_tv);
        loading = view.findViewById(R.id.cp_game_open_info_loading_v);

        // Both the result container and the history button share openHistory, so both run the same
        // injected action.
        mPreOpenNumContainer.setOnClickListener(this::openHistory);
        view.findViewById(R.id.cp_game_open_info_history_btn).setOnClickListener(this::openHistory);
    }

    public void setOpenHistoryAction(Runnable openHistoryAction) {
        this.openHistoryAction = openHistoryAction;
    }

    /**
     * Delegates to the action given to setOpenHistoryAction; it does nothing else itself.
     */
    public void openHistory(View v) {
        openHistoryAction.run();
    }

    public void setSXS_N(String[][] SXS_N) {
        this.SXS_N = SXS_N;
    }

    /**
     * 根据球号获得生肖
     *
     * @param ball
     * @return
     */
    private String getSXByBall(String ball) {
        // Scans rows in order and returns the SX entry of the first row containing the ball, or
        // "-" when no row does; e.g. a ball found first in row 2 gives SX[2].
        for (int i = 0; i < SXS_N.length; i++) {
            if (ArrayUtil.isContain(SXS_N[i], ball)) {
                return SX[i];
            }
        }
        return "-";
    }

    /**
     * 设置游戏
     *
     * @param game
     */
    public void setGame(Game game) {
        // Compares by reference, so passing the same Game object again leaves polling and
        // countdown running untouched.
        if (this.mGame != game) {
            //游戏变换了,更新数据
            this.curShowTurnNum = null;
            // Stops the old game's countdown so it cannot write a stale time or fire a closed
            // event for the new game.
            if (remainTimeDisposable!=null&&!remainTimeDisposable.isDisposed()) {
                remainTimeDisposable.dispose();
            }
            this.mGame = game;
            // loading is still null if initView has not run yet.
            if(loading!=null)loading.setVisibility(View.INVISIBLE);//隐藏进度件
            setDefaultAutoRefreshTime();
        }
    }

    /**
     * 设置自动刷新的时间
     */
    private void setDefaultAutoRefreshTime() {
        // Reset to zero so the following call never hits the same-period early return; e.g.
        // switching between two games that both poll every 10 seconds still restarts the timer
        // with a 0-second delay. Game id 42 polls every 2 seconds, others every 10.
        curAutoRefreshPeriod = 0;
        if (mGame.id.intValue() == 42) {
            startAutoRefreshOpenInfo(0, 2);
        } else {
            startAutoRefreshOpenInfo(0, 10);
        }
    }

    /**
     * 开始统计剩余时间
     */
    private void startCountRemainTime() {
        // Disposing first keeps a single countdown alive when a new turn arrives before the old
        // one finished.
        if(remainTimeDisposable!=null&&!remainTimeDisposable.isDisposed()){
            remainTimeDisposable.dispose();
        }
        // Ticks immediately and then every second; takeUntil passes the tick on and then tests it,
        // so the tick where time turns negative is still shown before completion.
        remainTimeDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .takeUntil(x -> {
                    long cTime = System.currentTimeMillis();
                    // Remaining ms = closeTime - serverTime - (now - getOpenInfoLocalTime); e.g.
                    // close 1,090,000, server 1,000,000 and 30,000 ms since the response gives
                    // 60,000 ms left.
                    long rt = closeTime - serverTime - cTime + getOpenInfoLocalTime;
                    return (rt) < 0;
                })
                .subscribeOn(Schedulers.io())
                .map(c -> {
                    long cTime = System.currentTimeMillis();
                    // Whole seconds split into hours, minutes and seconds; e.g. 3725 s gives 1, 2
                    // and 5, formatted as "01:02:05".
                    long timeVal = (closeTime - serverTime - cTime + getOpenInfoLocalTime) / 1000;
                    return String.format(Locale.CHINA, "%02d:%02d:%02d", timeVal / 3600, timeVal % 3600 / 60, timeVal % 60);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(time -> {
                    // Runs on the main thread because of observeOn, so the TextView can be written
                    // directly.
                    mCurTurnOpenTimeTv.setText(time);
                }, throwable -> {
                    throwable.printStackTrace();
                }, () -> {
                    //封盘
                    mCurTurnOpenTimeTv.setText("封盘中");
                    // Polls every second to pick up the next turn; if polling is already at one
                    // second this call is skipped by the period check.
                    startAutoRefreshOpenInfo(0, 1);//立即刷新一次
                    // Reports closed only if the last report was open, avoiding a duplicate closed
                    // event when loadOpenInfo already reported it.
                    if (isOpenBet) {
                        isOpenBet = false;
                        sendOpenStatusChange();
                    }
                });
    }

    /**
     * 开始自动刷新
     */
    private void startAutoRefreshOpenInfo(int initalTime, int intervalSecond) {
        // Keeps the running timer when the same period is asked again; the closed branch of
        // loadOpenInfo requests (1, 1) on every response, and without this it would restart each
        // second.
        if (curAutoRefreshPeriod == intervalSecond) {
            return;
        }
        curAutoRefreshPeriod = intervalSecond;
        if (refreshOpenInfoDisposable != null && !refreshOpenInfoDisposable.isDisposed()) {
            refreshOpenInfoDisposable.dispose();
        }

        // First tick after initalTime seconds, then one every intervalSecond; throttleLatest and
        // onBackpressureLatest drop ticks that pile up, and the tick index x lets loadOpenInfo
        // recognise the first tick as 0.
        refreshOpenInfoDisposable = Flowable.interval(initalTime, intervalSecond, TimeUnit.SECONDS)
                .throttleLatest(intervalSecond, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .takeUntil(x -> hasDestroy)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    loadOpenInfo(x);
                });
    }

    /**
     * 获得显示的期号
     *
     * @param turn
     * @param turnNum
     * @return
     */
    private String getShowTurnNum(String turn, String turnNum) {
        // Games whose rules are "timeFormat" or "crossDay" display the turn field; all others
        // display turnNum.
        if ("timeFormat".equals(mGame.rules) || "crossDay".equals(mGame.rules)) {
            return turn;
        } else {
            return turnNum;
        }
    }

    /**
     * 加载开奖信息
     */
    private void loadOpenInfo(Long x) {
        // The open/closed status is reported only from the response (sendOpenStatusChange).
        RetrofitFactory.get(CPApi.class)
                .getOpenInfo(mGame.id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // The previous draw is shown only when its chosen number is non-empty;
                    // otherwise the title and balls keep their earlier contents.
                    String preTurnNum = getShowTurnNum(info.pre.turn, info.pre.turnNum);
                    if (!StringUtil.isEmpty(preTurnNum)) {
                        // For "lhc", "bjkl8" and "pk10" the title has no "开奖号码" suffix and
                        // switches to small text after 5 characters; other types switch after 3.
                        // E.g. "12345678" uses the small form for both.
                        if (ArrayUtil.isContain(new String[]{"lhc", "bjkl8", "pk10"}, mGame.type)) {
                            String titleFormat;
                            if (preTurnNum.length() > 5) {
                                titleFormat = "第<b><font color=\"#e71516\"><small>%s</small></font></b>期";
                            } else {
                                titleFormat = "第 <b><font color=\"#e71516\">%s</font></b> 期";
                            }
                            setTextHtml(mPreTurnNumTv, String.format(titleFormat, preTurnNum));
                        } else {
                            String titleFormat;
                            if (preTurnNum.length() > 3) {
                                titleFormat = "第<b><font color=\"#e71516\"><small>%s</small></font></b>期 开奖号码";
                            } else {
                                titleFormat = "第 <b><font color=\"#e71516\">%s</font></b> 期 开奖号码";
                            }
                            setTextHtml(mPreTurnNumTv, String.format(titleFormat, preTurnNum));
                        }
                        // Redraws only on a changed result string, so steady polling does not
                        // rebuild the ball views.
                        if (preOpenNum == null || !preOpenNum.equals(info.pre.openNum)) {
                            preOpenNum = info.pre.openNum;
                            updateOpenNumView(mGame.type, info.pre.openNum, mGame.id,info.pre.getOpenTime());
                        }
                    }
                    // A non-empty current turn means betting is open; an empty one falls to the
                    // closed branch below.
                    if (!StringUtil.isEmpty(info.cur.turn)) {
                        String showTurnNum = getShowTurnNum(info.cur.turn, info.cur.turnNum);
                        setTextHtml(mCurTurnNumTv, String.format("第 <b><font color=\"#e71516\">%s</font></b> 期 投注截止", showTurnNum));
                        // A new or first-seen turn restarts timing; responses repeating the same
                        // turn only refresh the title.
                        if (curShowTurnNum == null || !curShowTurnNum.equals(showTurnNum)) {
                            //期号变了
                            if ( mView.getSoundEffect() != null&&x!=0) {
                                mView.getSoundEffect().changeSeal();
                            }
                            curShowTurnNum = showTurnNum;
                            curTurnNum = info.cur.turnNum;
                            // serverTime, closeTime and the local time are captured together,
                            // because the countdown subtracts local elapsed time from this one
                            // server snapshot.
                            serverTime = info.serverTime;
                            closeTime = info.cur.closeTime;
                            getOpenInfoLocalTime = System.currentTimeMillis();
                            // Returns from one-second closed polling to the game's normal period;
                            // called before the countdown so polling is fixed for the new turn.
                            setDefaultAutoRefreshTime();
                            startCountRemainTime();
                            //期号变换了,通知其他地方
                            if (!isOpenBet) {
                                //切换开启状态
                                isOpenBet = true;
                                sendOpenStatusChange();
                            }
                        }
                    } else {
                        //封盘了
                        startAutoRefreshOpenInfo(1, 1);//尝试1S后再次获取
                        // Keeps showing the last known turn, or "---" when none has been seen for
                        // this game.
                        setTextHtml(mCurTurnNumTv, String.format("第 <b><font color=\"#e71516\">%s</font></b> 期 投注截止", curShowTurnNum == null ? "---" : curShowTurnNum));
                        mCurTurnOpenTimeTv.setText("封盘中");
                        if (isOpenBet) {
                            isOpenBet = false;
                            sendOpenStatusChange();
                        }
                    }

                    // Runs after every successful response, so the loading view is hidden once any
                    // data has arrived.
                    loading.setVisibility(View.INVISIBLE);
                }, Throwable::printStackTrace);
    }

    /**
     * 发送开启状态
     */
    private void sendOpenStatusChange() {
        // Requires setGameOpenStatusChange to have been called, since the first response after
        // setGame already reports the open state.
        gameOpenStatusChange.gameOpenStatusChange(isOpenBet);
    }

    private void setTextHtml(TextView tv, String content) {
        // StringUtil.makeHtml turns the bold, font and small tags in the title formats into styled
        // text.
        tv.setText(StringUtil.makeHtml(content));
    }

    /**
     * Returns the raw turnNum of the current turn, which can differ from the displayed number when
     * the rules choose turn.
     */
    public String getCurTurnNum() {
        return curTurnNum;
    }

    /**
     * 更换开奖号码视图
     *
     * @param openNum
     */
    private void updateOpenNumView(String type, String openNum, Integer gameId,String openTime) {
        // Sends a local broadcast before redrawing, for every result change in this header.
        BroadcastUtil.localSend(mPreTurnNumTv.getContext(), "com.tencent.game.cp.game.open_num_change");

        curShowGameId = gameId;
        // Same type reuses the existing presenter and views; the open time is set before the
        // number because the lhc presenter reads it inside setOpenNum.
        if (curShowGameType != null && curShowGameType.equals(type)) {
            //同一个游戏直接更新号码
            openNumPresenter.setLhcOpenTime(openTime);
            openNumPresenter.setOpenNum(openNum);
        } else {
            //不同的显示方式
            mPreOpenNumContainer.removeAllViews();
            curShowGameType = type;
            openNumPresenter = createOpenNumPresenter(type);
            openNumPresenter.setLhcOpenTime(openTime);
            // setupView must run before setOpenNum, since the presenters fill the view arrays
            // there.
            View view = openNumPresenter.setupView(mPreOpenNumContainer);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mPreOpenNumContainer.addView(view, layoutParams);
            openNumPresenter.setOpenNum(openNum);

        }
    }

    /**
     * 根据游戏类型创建开奖号码的显示
     */
    private OpenNumPresenter createOpenNumPresenter(String type) {
        // Any type not listed, including the "ssc", "fc3d", "11x5" and "gdklsf" cases handled
        // inside it, falls to SSCViewOpenNumView, which branches on the type it is given.
        switch (type) {
            case "k3":
                return new K3OpenNumViewPresenter();
            case "dwc":
                return new DWCOpenNumViewPresenter();
            case "lhc":
                return new LhcViewPresenter();
            case "pcdd":
                return new PCDDOpenNumViewPresenter();
            case "pk10":
                return new PK10ViewPresenter();
            case "bjkl8":
                return new BJKL8ViewPresenter();
            default:
                return new SSCViewOpenNumView(type);
        }
    }

    /**
     * 按名称设置drawable图片
     */
    private void setImageViewResource(ImageView imageView, String name) {
        Context context = imageView.getContext();
        // Resolves the drawable by name at runtime, so names built by the presenters must match
        // drawables in the app package.
        imageView.setImageResource(context.getResources().getIdentifier(name, "drawable", context.getPackageName()));
    }

    /**
     * 主要用于更新上期的开奖号码显示
     */
    private class OpenNumPresenter {
        View setupView(ViewGroup parent) {
            return null;
        }

        /**
         * 用于设定开奖号码
         */
        void setOpenNum(String openNum) {
        }
        void setLhcOpenTime(String openTime){

        }
    }

    /**
     * 快三的开奖号码显示
     */
    private class K3OpenNumViewPresenter extends OpenNumPresenter {
        /**
         * Three dice images taken by position from the first child of the inflated layout.
         */
        ImageView[] imageViews = new ImageView[3];
        private TextView tv_sum;
        private TextView tv_sd;
        private TextView tv_bs;
        private TextView tv_zodiac;

        @SuppressLint("SetTextI18n")
        @Override
        View setupView(ViewGroup parent) {
            // Relies on the layout order: child 0 holds the three images in ball order, and the
            // sum row is found by id.
            ViewGroup sscView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_open_info_k3_num, parent, false);
            ViewGroup sscNumLay = (ViewGroup) sscView.getChildAt(0);
            imageViews[0] = (ImageView) sscNumLay.getChildAt(0);
            imageViews[1] = (ImageView) sscNumLay.getChildAt(1);
            imageViews[2] = (ImageView) sscNumLay.getChildAt(2);

            sscView.findViewById(R.id.ll_sum).setVisibility(View.VISIBLE);
            tv_sum = sscView.findViewById(R.id.tv_sum);
            tv_sd = sscView.findViewById(R.id.tv_sd);
            tv_bs = sscView.findViewById(R.id.tv_bs);
            tv_zodiac = sscView.findViewById(R.id.tv_zodiac);
            tv_bs.setVisibility(View.VISIBLE);
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            return sscView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        void setOpenNum(String openNum) {
            // Images use drawables named k3_<ball>; the sum covers every parsed ball. E.g. 3,4,5
            // sums to 12, shown as "双" and "大" since 12 is at least 11.
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            setImageViewResource(imageViews[0], String.format(Locale.CHINA, "k3_%d", ballArray[0]));
            setImageViewResource(imageViews[1], String.format(Locale.CHINA, "k3_%d", ballArray[1]));
            setImageViewResource(imageViews[2], String.format(Locale.CHINA, "k3_%d", ballArray[2]));
            int num = 0;
            for (int i : ballArray) {
                num += i;
            }
            tv_sum.setText(String.valueOf(num));
            tv_sd.setText(num % 2 == 0 ? "双" : "单");
            tv_bs.setText(num >= 11 ? "大" : "小");
        }
    }

    /**
     * 分分彩开奖的号码显示
     */
    private class SSCViewOpenNumView extends OpenNumPresenter {
        private String gameType;
        /**
         * Up to eight number views; setOpenNum shows one per parsed ball and hides the rest.
         */
        NumberNormalImageView[] imageViews = new NumberNormalImageView[8];

        private TextView tv_sum;
        private TextView tv_sd;
        private TextView tv_bs;
        private TextView tv_zodiac;
        private LinearLayout ll_sum;

        public SSCViewOpenNumView(String gameType) {
            this.gameType = gameType;
        }

        @Override
        public View setupView(ViewGroup parent) {
            // The first child of the layout holds the eight number views in order, read by
            // position.
            ViewGroup sscView = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.cp_game_open_info_ssc_num, parent, false);
            ViewGroup sscNumLay = (ViewGroup) sscView.getChildAt(0);
            for (int i = 0; i < imageViews.length; i++) {
                imageViews[i] = (NumberNormalImageView) sscNumLay.getChildAt(i);
            }
            ll_sum = sscView.findViewById(R.id.ll_sum);
            tv_sum = sscView.findViewById(R.id.tv_sum);
            tv_sd = sscView.findViewById(R.id.tv_sd);
            tv_bs = sscView.findViewById(R.id.tv_bs);
            tv_zodiac = sscView.findViewById(R.id.tv_zodiac);
            return sscView;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void setOpenNum(String openNum) {
            // E.g. five balls fill views 0 to 4 and hide views 5 to 7.
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < imageViews.length; i++) {
                if (i < ballArray.length) {
                    imageViews[i].setNum(ballArray[i] + "");
                    imageViews[i].setVisibility(View.VISIBLE);
                } else {
                    imageViews[i].setVisibility(View.GONE);
                }
            }
            int sum = 0;
            for (int ball : ballArray)
                sum += ball;
            switch (gameType) {
                case "ssc":
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.VISIBLE);
                    tv_sum.setText(sum + "");
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    // For "ssc", sums under 23 are "小"; the dragon/tiger text compares the first
                    // and fifth balls, e.g. 7 against 3 gives "龙", equal gives "和局".
                    tv_bs.setText(sum < 23 ? "小" : "大");
                    tv_zodiac.setText(ballArray[0] > ballArray[4] ? "龙" : !Integer.valueOf(ballArray[0]).equals(ballArray[4]) ? "虎" : "和局");
                    break;
                case "fc3d":
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.GONE);
                    tv_sum.setText(String.valueOf(sum));
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    // For "fc3d" the big/small split is at 14 and the dragon/tiger text is hidden.
                    tv_bs.setText(sum < 14 ? "小" : "大");
                    break;
                case "11x5":
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.GONE);
                    tv_sum.setText(String.valueOf(sum));
                    tv_sd.setText(sum % 2 == 0 ? "双" : "单");
                    // For "11x5" a sum of exactly 30 shows "和"; e.g. 31 gives "大".
                    tv_bs.setText(sum == 30 ? "和" : sum > 30 ? "大" : "小");
                    break;
                case "gdklsf":
                    ll_sum.setVisibility(View.VISIBLE);
                    tv_sum.setVisibility(View.VISIBLE);
                    tv_sd.setVisibility(View.VISIBLE);
                    tv_bs.setVisibility(View.VISIBLE);
                    tv_zodiac.setVisibility(View.VISIBLE);
                    tv_sum.setText(String.valueOf(sum));
                    tv_sd.setText(sum % 2 == 0 ? "总双" : "总单");
                    // For "gdklsf" the split is at 84 with 84 itself "和", and dragon/tiger
                    // compares the first and eighth balls.
                    tv_bs.setText(sum > 84 ? "总大" : sum < 84 ? "总小" : "和");
                    tv_zodiac.setText(ballArray[0] > ballArray[7] ? "龙" : !Integer.valueOf(ballArray[0]).equals(ballArray[7]) ? "虎" : "和局");
                    break;
                default:
                    // Any other type shows only the balls and hides the whole sum row.
                    ll_sum.setVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Set before disposing, so a polling stream still in flight ends at its next takeUntil
        // check.
        hasDestroy = true;
        if (remainTimeDisposable != null) {
            remainTimeDisposable.dispose();
        }
        if (refreshOpenInfoDisposable != null) {
            refreshOpenInfoDisposable.dispose();
        }
    }

    public void setGameOpenStatusChange(IGameOpenStatusChange onChange) {
        this.gameOpenStatusChange = onChange;
    }

    /**
     * 幸运农场的开奖号码显示
     */
    private class DWCOpenNumViewPresenter extends OpenNumPresenter {

        /**
         * Six text views; setOpenNum colours each by value 1 to 6, and any other value keeps the
         * view's previous background.
         */
        TextView[] textViews = new TextView[6];

        @Override
        View setupView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup dwcRootView = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_dwc_num, parent, false);
            ViewGroup contentLay = (ViewGroup) dwcRootView.getChildAt(0);
            for (int i = 0; i < textViews.length; i++) {
                textViews[i] = (TextView) contentLay.getChildAt(i);
            }
            return dwcRootView;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < textViews.length; i++) {
                // Text is zero-padded, e.g. 3 shows "03" on the green circle.
                String ballNum = String.format(Locale.CHINA, "%02d", ballArray[i]);
                switch (String.valueOf(ballArray[i])) {//TODO 待优化
                    case "1":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                        break;
                    case "2":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                        break;
                    case "3":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                        break;
                    case "4":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_yellow_shape);
                        break;
                    case "5":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_purple_shape);
                        break;
                    case "6":
                        textViews[i].setBackgroundResource(R.drawable.cp_game_circle_brown_shape);
                        break;
                }
                textViews[i].setText(ballNum);
            }
        }
    }

    /**
     * pcdd的开奖号码显示
     */
    private class PCDDOpenNumViewPresenter extends OpenNumPresenter {
        /**
         * Colour tables compared as strings; a value in none of them gets the gray circle.
         */
        private final String[] greenBall = {"1", "4", "7", "10", "16", "19", "22", "25"};
        private final String[] blueBall = {"2", "5", "8", "11", "17", "20", "23", "26"};
        private final String[] readBall = {"3", "6", "9", "12", "15", "18", "21", "24"};

        TextView[] textViews = new TextView[4];

        @Override
        View setupView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup pcddView = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_pcdd_num, parent, false);
            textViews[0] = (TextView) pcddView.getChildAt(0);
            textViews[1] = (TextView) pcddView.getChildAt(1);
            textViews[2] = (TextView) pcddView.getChildAt(2);
            // The fourth view is child 4, not child 3, so child 3 of the layout is skipped.
            textViews[3] = (TextView) pcddView.getChildAt(4);
            return pcddView;
        }

        @Override
        void setOpenNum(String openNum) {
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            // Only the first three balls are used; the fourth view shows their sum. E.g. 1, 5, 7
            // give green, blue and green, and the sum 13 is in no table, so gray.
            int sum = ballArray[0] + ballArray[1] + ballArray[2];
            updateTextAndBackground(textViews[0], String.valueOf(ballArray[0]));
            updateTextAndBackground(textViews[1], String.valueOf(ballArray[1]));
            updateTextAndBackground(textViews[2], String.valueOf(ballArray[2]));
            updateTextAndBackground(textViews[3], String.valueOf(sum));
        }

        private void updateTextAndBackground(TextView textView, String text) {
            textView.setText(text);
            if (ArrayUtil.isContain(greenBall, text)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_green_shape);
            } else if (ArrayUtil.isContain(blueBall, text)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
            } else if (ArrayUtil.isContain(readBall, text)) {
                textView.setBackgroundResource(R.drawable.cp_game_circle_red_shape);
            } else {
                textView.setBackgroundResource(R.drawable.cp_game_circle_gray_shape);
            }
        }
    }

    /**
     * lhc的开奖号码显示
     */
    private class LhcViewPresenter extends OpenNumPresenter {

        /**
         * Seven ball images, each paired with a text view in the same item layout.
         */
        private ImageView[] imageViews = new ImageView[7];

        private TextView[] textViews = new TextView[7];
        private String openTime;

        @Override
        public View setupView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup lhcView = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_lhc_num, parent, false);
            // Walks the layout's children, skipping any child that is not a ViewGroup, until seven
            // item layouts are found; each supplies an image at child 0 and a text at child 1.
            int i = 0, j = 0;
            while (i < imageViews.length) {
                View view = lhcView.getChildAt(j++);
                if (view != null && view instanceof ViewGroup) {
                    ViewGroup itemLay = (ViewGroup) view;
                    imageViews[i] = (ImageView) itemLay.getChildAt(0);
                    textViews[i] = (TextView) itemLay.getChildAt(1);
                    i++;
                }
            }
            return lhcView;
        }

        @Override
        public void setOpenNum(String openNum) {
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            for (int i = 0; i < imageViews.length; i++) {
                if (i < ballArray.length) {
                    // Draws lhc_ball_<two-digit ball> and sets the text from LhcUtil using the
                    // stored open time; balls beyond the parsed count leave their views unchanged.
                    setImageViewResource(imageViews[i], String.format(Locale.CHINA, "lhc_ball_%02d", ballArray[i]));
                    LhcUtil lhcUtil = new LhcUtil();
                    textViews[i].setText(lhcUtil.getLhcZodiac(openTime, ballArray[i] + ""));
                }
            }
        }

        @Override
        void setLhcOpenTime(String openTime) {
            // Stored for setOpenNum, which updateOpenNumView always calls after this.
            this.openTime = openTime;
        }
    }

    /**
     * pk10
     */
    private class PK10ViewPresenter extends OpenNumPresenter {
        /**
         * Colour tables by string value; values in neither table get the red circle.
         */
        private final String[] greenBall = {"1", "4", "7", "10", "13", "16", "19"};
        private final String[] blueBall = {"2", "5", "8", "11", "14", "17"};

        private TextView tv_sum;
        private TextView tv_sd;
        private TextView tv_bs;
        private TextView tv_zodiac;
        private LinearLayout ll_sum;

        Button btn_video;
        TextView tv_type;
        TextView[] textViews = new TextView[10];

        @Override
        View setupView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup pk10View = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_pk10_num, parent, false);
            tv_sum = pk10View.findViewById(R.id.tv_sum);
            tv_sd = pk10View.findViewById(R.id.tv_sd);
            tv_bs = pk10View.findViewById(R.id.tv_bs);
            tv_zodiac = pk10View.findViewById(R.id.tv_zodiac);
            ll_sum = pk10View.findViewById(R.id.ll_sum);
            ll_sum.setVisibility(View.VISIBLE);
            tv_bs.setVisibility(View.VISIBLE);
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            btn_video = pk10View.findViewById(R.id.btn_video);
            tv_type = pk10View.findViewById(R.id.tv_type);
            tv_type.setText("冠亚和值");
            // The video button loads data through LotteryManager, closes the load dialog, then
            // starts Pk10AnimationActivity with the shown game id.
            pk10View.findViewById(R.id.btn_video).setOnClickListener(v -> LotteryManager.getInstance().getData(v.getContext(),
                    data -> {
                        LoadDialogFactory.getInstance().destroy(v.getContext());
                        v.getContext().startActivity(new Intent(v.getContext(), Pk10AnimationActivity.class).putExtra("gameId", curShowGameId));
                    }));
            ViewGroup contentLay = (ViewGroup) pk10View.getChildAt(0);
            for (int i = 0; i < textViews.length; i++) {
                textViews[i] = (TextView) contentLay.getChildAt(i);
            }
            return pk10View;
        }

        @SuppressLint("SetTextI18n")
        @Override
        void setOpenNum(String openNum) {
            // The video button shows only for these three game ids and hides for any other.
            if (curShowGameId == 22 || curShowGameId == 79 || curShowGameId == 145) {
                btn_video.setVisibility(View.VISIBLE);
            } else {
                btn_video.setVisibility(View.GONE);
            }
            int[] ballArray = StringUtil.parse2IntArray(openNum);
            // Ten views, each shown zero-padded and coloured by value; e.g. 4 shows "04" on green
            // and 11 shows "11" on blue.
            for (int i = 0; i < textViews.length; i++) {
                String ballNum = String.format(Locale.CHINA, "%02d", ballArray[i]);
                String ballName = String.valueOf(ballArray[i]);
                textViews[i].setText(ballNum);
                if (ArrayUtil.isContain(greenBall, ballName)) {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_green_shape);
                } else if (ArrayUtil.isContain(blueBall, ballName)) {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_blue_shape);
                } else {
                    textViews[i].setBackgroundResource(R.drawable.cp_game_circle_red_shape);
                }
            }
            // Uses the first two balls only; e.g. 3 and 9 give 12, shown as "双" and "大" since 12
            // is over 11.
            int num = ballArray[0] + ballArray[1];
            tv_zodiac.setVisibility(View.GONE);
            tv_sum.setText(String.valueOf(num));
            tv_sd.setText(num % 2 == 0 ? "双" : "单");
            tv_bs.setText(num > 11 ? "大" : "小");

        }
    }

    /**
     * Twenty text views: the first ten in the layout's child 0, the next ten in child 1, both read
     * by position.
     */
    private class BJKL8ViewPresenter extends OpenNumPresenter {

        private TextView tv_sum;
        private TextView tv_sd;
        private TextView tv_bs;
        private TextView tv_zodiac;
        private LinearLayout ll_sum;

        TextView[] textViews = new TextView[20];

        @Override
        View setupView(ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            ViewGroup bjKl8View = (ViewGroup) inflater.inflate(R.layout.cp_game_open_info_bjkl8_num, parent, false);
            for (int i = 0; i < textViews.length; i++) {
                if (i < 10) {
                    ViewGroup contentLay = (ViewGroup) bjKl8View.getChildAt(0);
                    textViews[i] = (TextView) contentLay.getChildAt(i);
                } else {
                    ViewGroup contentLay = (ViewGroup) bjKl8View.getChildAt(1);
                    textViews[i] = (TextView) contentLay.getChildAt(i - 10);
                }
            }
            tv_sum = bjKl8View.findViewById(R.id.tv_sum);
            tv_sd = bjKl8View.findViewById(R.id.tv_sd);
            tv_bs = bjKl8View.findViewById(R.id.tv_bs);
            tv_zodiac = bjKl8View.findViewById(R.id.tv_zodiac);
            bjKl8View.findViewById(R.id.ll_sum).setVisibility(View.VISIBLE);
            return bjKl8View;
        }

        @SuppressLint("SetTextI18n")
        @Override
        void setOpenNum(String openNum) {
            // Entries are shown as split, without padding, and all entries are summed as integers.
            String[] openNumArray = StringUtil.split(openNum, ",");
            for (int i = 0; i < textViews.length; i++) {
                textViews[i].setText(openNumArray[i]);
            }
            int num = 0;
            for (String number : openNumArray) {
                num += Integer.valueOf(number);
            }
            tv_sum.setVisibility(View.VISIBLE);
            tv_sd.setVisibility(View.VISIBLE);
            tv_bs.setVisibility(View.VISIBLE);
            tv_zodiac.setVisibility(View.GONE);
            tv_sum.setText(String.valueOf(num));
            tv_sd.setText(num % 2 == 0 ? "总双" : "总单");
            // Totals above 810 show "大", below show "小", and exactly 810 shows "和".
            tv_bs.setText(num > 810 ? "大" : num < 810 ? "小" : "和");
        }
    }

}
