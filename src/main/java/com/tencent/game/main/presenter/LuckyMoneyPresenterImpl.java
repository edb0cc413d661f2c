/*
 * Presenter for a lucky-money (red envelope) screen. request() loads a one-time HTML notice and a
 * rotating winners ticker. It then either builds a forced SINGLE page at once or fetches the
 * server's envelope type to choose between LIST and SINGLE. The LIST path parses blocks from the
 * first rule's JSON, merges them by id with the user's weekly qualification data, sorts them by id
 * and drops non-positive amounts before rendering. The SINGLE path fetches round times and runs an
 * endless one-second timer that advances a shared server clock. A main-looper handler performs
 * ticker and countdown redraws only while the activity is resumed, and onDestroy clears the view,
 * activity and handler so that null-checking callbacks return early.
 */
package com.tencent.game.main.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.exception.UniteException;
import com.tencent.game.main.bean.DoGetLuckMoney;
import com.tencent.game.main.bean.DrawRedEnvelope;
import com.tencent.game.main.bean.LuckyMoneyGetResultBean;
import com.tencent.game.main.bean.LuckyMoneyNotify;
import com.tencent.game.main.bean.QueryWeekActivityQualificationBean;
import com.tencent.game.main.bean.RedEnvelopeInfo;
import com.tencent.game.main.bean.RedEnvelopeType;
import com.tencent.game.main.bean.WelfareDetailEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Serves both as the click listener for the single-page get button and as the presenter behind
 * ILuckyMoneyView; most view calls check luckyMoneyView for null because onDestroy clears it while
 * requests may still be in flight.
 */
public class LuckyMoneyPresenterImpl implements View.OnClickListener, ILuckyMoneyPresenter {

    /**
     * Name of the private SharedPreferences file in which RedPackageNotice keeps, under key "x_x",
     * the last notice text it displayed.
     */
    public static final String SHAREDPREFRENCEFILE = "_11(-_-)_";
    public static final String ERROR_ALERT_MSG = "网络故障,请联系管理员";
    public static final String LOADING_MSG = "加载中...";

    /**
     * Message codes for MyHandler: 1 advances the winners ticker, 2 redraws the countdown, 3 hides
     * the ticker.
     */
    private static final int WAHT_FLIP_TEXT_SWITCHER = 1;
    private static final int WAHT_FLIP_TIME = 2;
    private static final int WAHT_GONE_TEXT_SWITCHER = 3;
    private static final String TAG = "LMA";

    private AppCompatActivity activity;
    private ILuckyMoneyPresenter.ILuckyMoneyView luckyMoneyView;
    private RedEnvelopeInfo redEnvelopeInfo;
    private List<WelfareDetailEntity> welfareDetailList;
    private CountDownTimer countDownTimer;
    private Handler uiHandler;
    /**
     * Set by initWithViewType and switchViewType; requestTimeCountDown does nothing unless it is
     * SINGLE.
     */
    private ViewType currentViewType;
    /**
     * Blocks for the list page: first parsed from the rule JSON, then replaced by the merged,
     * id-sorted list, which remove0Money filters in place.
     */
    private List<RedEnvelopeType.RuleListBean.BlockListBean> blockList;
    /**
     * Blocks keyed by id, so the configured blocks and the qualification blocks merge into one
     * entry per id. Nothing in this class clears it, so a second LIST initialisation merges into
     * the earlier entries.
     */
    private HashMap<Integer,RedEnvelopeType.RuleListBean.BlockListBean> tmpBlockList = new HashMap<>();
    private RedEnvelopeType redEnvelopeType;
    private QueryWeekActivityQualificationBean queryWeekActivityQualificationBean;
    /**
     * Index of the next ticker entry in welfareDetailList; it wraps modulo the list size.
     */
    private int twIndex = 0;
    /**
     * UNKNOW means the server-configured type decides the page; setForceViewType overrides this.
     */
    private ViewType forceViewType = ViewType.UNKNOW;

    public LuckyMoneyPresenterImpl(AppCompatActivity activity, ILuckyMoneyView luckyMoneyView) {
        this.activity = activity;
        this.luckyMoneyView = luckyMoneyView;
        // Bound to the main looper so that messages sent from network or timer callbacks touch the
        // view on the UI thread.
        this.uiHandler = new MyHandler(Looper.getMainLooper());
    }

    /**
     * No work on start or stop; the timer and ticker are driven from onResume and stopped in
     * onDestroy.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    /**
     * Server-time clock: set from the envelope info's current time, moved forward one second per
     * timer tick, and read by flipTime to compute the remaining time.
     */
    public Calendar calendar = Calendar.getInstance();

    private void debug() {

    }

    @Override
    public void initView(View parent) {
        if (null != luckyMoneyView) {
            luckyMoneyView.initView(parent);
        }
    }

    /**
     * Always requests the notice and the ticker data; only the type query is skipped when SINGLE
     * is forced.
     */
    @Override
    public void request() {
        debug();
        RedPackageNotice();
        queryUnrealWelfareDetailList();
        // A forced SINGLE needs no server type, so it initialises at once; a forced LIST still
        // fetches the type because the list page reads its rule list.
        if(forceViewType == ViewType.SINGLE){
            initWithViewType(forceViewType);
            return;
        }

        getRedEnvelopeType();

    }

    /**
     * Stores the fetched type before the view is chosen, because initWithViewType reads its rule
     * list on the LIST path.
     */
    private void getRedEnvelopeType(){
        Api app = RetrofitFactory.get(Api.class);
        Observable<RedEnvelopeType> observable = app.getRedEnvelopeType().subscribeOn(Schedulers.io());
        RequestObserver.<RedEnvelopeType>buildRequest2(observable,redEnvelopeType->{
            LuckyMoneyPresenterImpl.this.redEnvelopeType = redEnvelopeType;
            try {
                if(forceViewType==ViewType.UNKNOW) {
                    // Any exception from mapping the type string or from initialising the view
                    // falls to the catch below, which marks the type UNKNOW, shows a toast and
                    // finishes the screen.
                    initWithViewType(ViewType.valueOfTypeString(LuckyMoneyPresenterImpl.this.redEnvelopeType.getType()));
                }else {
                    initWithViewType(forceViewType);
                }
            }catch (Exception e){
                e.printStackTrace();
                currentViewType = ViewType.UNKNOW;
                if (null != luckyMoneyView) {
                    luckyMoneyView.showToast("没有配置活动");
                    luckyMoneyView.doFinish();
                }
            }
        },throwable->{
            Log.d(TAG, "2222222 getRedEnvelopeType() called with: throwable = [" + throwable + "]");
            if (luckyMoneyView == null)
                return;
            // Without a forced type, the screen closes only if no type was ever loaded; a
            // previously loaded type keeps it open and shows the generic network alert. With a
            // forced type, the page is built anyway.
            if(forceViewType==ViewType.UNKNOW ) {
                if(redEnvelopeType == null){
                    luckyMoneyView.showToast("没有配置活动");
                    luckyMoneyView.doFinish();
                }else{
                    luckyMoneyView.showToast(ERROR_ALERT_MSG);
                }
            }else{
                initWithViewType(forceViewType);
            }

        },activity,LOADING_MSG);
    }

    /**
     * Success stores the winners list and starts the ticker through the handler; failure hides the
     * ticker.
     */
    private void queryUnrealWelfareDetailList() {
        Api app = RetrofitFactory.get(Api.class);
        Observable<List<WelfareDetailEntity>> observable = app.queryUnrealWelfareDetailList();
        RequestObserver.<List<WelfareDetailEntity>>buildRequest2(observable, list -> {
            LuckyMoneyPresenterImpl.this.welfareDetailList = list;
            uiHandler.sendEmptyMessage(WAHT_FLIP_TEXT_SWITCHER);
        },throwable -> {
            Log.d(TAG, "222222 queryUnrealWelfareDetailList() called with: throwable = [" + throwable + "]");
            uiHandler.sendEmptyMessage(WAHT_GONE_TEXT_SWITCHER);

        },activity,LOADING_MSG);
    }

    /**
     * Shows the HTML notice at most once per distinct text. The text is compared with the copy
     * saved in preferences and written with commit before the dialog opens, so the same notice is
     * not shown again until the server sends different text.
     */
    private void RedPackageNotice() {
        Api app = RetrofitFactory.get(Api.class);
        Observable<LuckyMoneyNotify> observable = app.app_RedPackageNotice();
        RequestObserver.<LuckyMoneyNotify>buildRequest2(observable, notice -> {
            if(luckyMoneyView==null)return;
            if (TextUtils.isEmpty(notice.getApp_redPackage_notice()))
                return;
            SharedPreferences sp = App.getContext().getSharedPreferences(SHAREDPREFRENCEFILE, Context.MODE_PRIVATE);
            if (sp.getString("x_x", "").equals(notice.getApp_redPackage_notice()))
                return;
            sp.edit().putString("x_x", notice.getApp_redPackage_notice()).commit();

            luckyMoneyView.showHtmlDialog(notice.getApp_redPackage_notice());
        }, throwable -> {

        },activity,LOADING_MSG);
    }

    /**
     * 初始化数据
     */
    private void initWithViewType(ViewType viewType) {
        // The LIST path renders only after the qualification request returns or fails. Every other
        // type renders at once and then starts the countdown.
        this.currentViewType = viewType;
        if (ViewType.LIST == this.currentViewType) {
            try {
                List<RedEnvelopeType.RuleListBean> t = redEnvelopeType.getRuleList();
                // Only the first rule's block string is read, as a JSON array of blocks; a null
                // type or an empty rule list throws into the outer catch.
                String blocks = t.get(0).getBlock();
                blockList = RetrofitFactory.buildGson().fromJson(blocks, new TypeToken<List<RedEnvelopeType.RuleListBean.BlockListBean>>() {
                }.getType());
                // Indexes the blocks by id; a later block with a duplicate id overwrites the
                // earlier one.
                for(int i=0;i<blockList.size();i++){
                    tmpBlockList.put(blockList.get(i).getId(),blockList.get(i));
                }
                try {
                    // If user info is missing, this throws into the inner catch, which only logs,
                    // and no page is rendered.
                    String userId = "" + UserManager.getInstance().getUserInfo().getUserInfo().getUserId();
                    Api app = RetrofitFactory.get(Api.class);
                    Observable<QueryWeekActivityQualificationBean> ob = app.queryWeekActivityQualification(userId);
                    RequestObserver.<QueryWeekActivityQualificationBean>buildRequest2(ob.subscribeOn(Schedulers.io())
                            , new RequestObserver.onNext<QueryWeekActivityQualificationBean>() {
                                @Override
                                public void applyNoMap(QueryWeekActivityQualificationBean queryWeekActivityQualificationBean) throws Exception {
                                    Log.i(TAG, "applyNoMap: GGGGGGGGGGGG queryWeekActivityQualificationBean "+queryWeekActivityQualificationBean);
                                    if(queryWeekActivityQualificationBean==null)
                                        return;
                                    // Qualification blocks copy their used flag onto configured
                                    // blocks with the same id; ids not in the configuration are
                                    // added as they are.
                                    LuckyMoneyPresenterImpl.this.blockList = queryWeekActivityQualificationBean.getData();
                                    if(blockList!=null){
                                        for(int i = 0;i<blockList.size();i++){
                                            RedEnvelopeType.RuleListBean.BlockListBean b = blockList.get(i);
                                            int id = b.getId();
                                            if(tmpBlockList.containsKey(id)){
                                                RedEnvelopeType.RuleListBean.BlockListBean t = tmpBlockList.get(id);
                                                t.setIsUsed(b.getIsUsed());
                                            }else{
                                                tmpBlockList.put(id,b);
                                            }
                                        }
                                    }
                                    // Rebuilds the list from the merged map so that each id
                                    // appears once, then sorts it ascending by id; for example,
                                    // configured ids 3 and 1 plus qualified id 2 give 1, 2, 3.
                                    LuckyMoneyPresenterImpl.this.blockList = new LinkedList<RedEnvelopeType.RuleListBean.BlockListBean>(tmpBlockList.values());
                                    Collections.sort(blockList,(e1,e2)->{

                                        if(e1.getId() > e2.getId()){
                                            return 1;
                                        }else if(e1.getId() < e2.getId()){
                                            return -1;
                                        }else{
                                            return 0;
                                        }
                                    });

                                    // Runs before rendering: code "-1" shows the permission alert,
                                    // but the list page is still rendered afterwards.
                                    listLuckyMoneyPermissionLogic(queryWeekActivityQualificationBean);
                                    switchViewType(LuckyMoneyPresenterImpl.this.currentViewType);
                                }
                            }
                            , new RequestObserver.onThrowable() {
                                @Override
                                public void onError(Throwable e) {
                                    // When qualification fails, the list page still shows the
                                    // blocks parsed from the rule before the request.
                                    switchViewType(LuckyMoneyPresenterImpl.this.currentViewType);

                                }
                            }, LuckyMoneyPresenterImpl.this.activity, LOADING_MSG);


                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Parsing failed: no qualification request is sent and nothing is rendered from
                // this path.
                this.blockList = null;
                e.printStackTrace();

            }
        } else {
            // Any non-LIST type renders immediately; requestTimeCountDown then returns at once
            // unless the type is SINGLE.
            switchViewType(this.currentViewType);
            requestTimeCountDown();

        }


    }
    /**
     * Removes in place any block whose max, min, money or count is zero, negative or unparseable.
     * The index advances only when nothing was removed, so the element that shifts into slot i is
     * checked as well.
     */
    private void remove0Money(){
        if(blockList==null)
            return;
        for(int i=0;i<blockList.size();){
            if(isNeedDel0Money(blockList.get(i).getMaxMoney())
                    ||isNeedDel0Money(blockList.get(i).getMinMoney())
                    ||isNeedDel0Money(blockList.get(i).getMoney())
                    ||isNeedDel0Money(blockList.get(i).getCount())){
                blockList.remove(i);
                continue;
            }
            i++;
        }
    }
    /**
     * Null or empty strings keep the block (false). For example, "0.00" and "-5" return true,
     * "abc" throws and returns true, and "1.5" returns false.
     */
    private boolean isNeedDel0Money(String money){
        try{
            if(TextUtils.isEmpty(money))return false;
            return new BigDecimal(money).compareTo(BigDecimal.ZERO)<=0;
        }catch(Exception e){
            e.printStackTrace();
            return true;
        }
    }
    /**
     * 逻辑流程
     *
     * code=-1是没有红包权限
     *
     * @param queryWeekActivityQualificationBean
     */
    private void listLuckyMoneyPermissionLogic(QueryWeekActivityQualificationBean queryWeekActivityQualificationBean) {
        //看是否有权限
        if("-1".equals(queryWeekActivityQualificationBean.getCode())){
            // Shows the server's explanation for the missing permission; any other code lets
            // rendering continue without an alert.
            luckyMoneyView.showAlertDialog(queryWeekActivityQualificationBean.getMessage());
            return;
        }

    }

    /**
     * Fetches the round's current, start and end times and counts from the server's current time,
     * so the device clock does not affect the countdown.
     */
    private void requestTimeCountDown() {
        if(currentViewType!=ViewType.SINGLE)return;
        Api app = RetrofitFactory.get(Api.class);
        Observable<RedEnvelopeInfo> observable = app.getRedEnvelopeInfoNew();
        RequestObserver.<RedEnvelopeInfo>buildRequest2(observable, redEnvelopeInfo -> {
            // Stat "-1" shows the server message, or a default text when it is empty, with zero
            // remaining time, and returns before touching any existing timer.
            if("-1".equals(redEnvelopeInfo.getStat()) && luckyMoneyView!=null ){
                luckyMoneyView.flipTime(TextUtils.isEmpty(redEnvelopeInfo.getMsg())?"红包活动未开启":redEnvelopeInfo.getMsg(),0);
                return;
            }
            LuckyMoneyPresenterImpl.this.redEnvelopeInfo = redEnvelopeInfo;
            // Each successful fetch replaces the timer, so repeated calls from onResume do not
            // stack tickers.
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Resets the shared clock to the server's current time; flipTime computes from this
            // value.
            calendar.setTime(LuckyMoneyPresenterImpl.this.redEnvelopeInfo.getC_time());

            if (null == countDownTimer) {
                // With Long.MAX_VALUE as the duration the timer never finishes by itself; only
                // cancel calls in this class stop it.
                countDownTimer = new CountDownTimer(Long.MAX_VALUE, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Advances the clock by the one-second tick, then asks the handler to
                        // redraw; once onDestroy has nulled the handler, the timer cancels itself.
                        calendar.add(Calendar.SECOND, 1);
                        if(null!=uiHandler){
                            uiHandler.sendEmptyMessage(WAHT_FLIP_TIME);
                        }else{
                            cancel();
                        }
                        if (millisUntilFinished % 2 * 60 * 1000 == 1) {
                            requestTimeCountDown();
                        }
                    }

                    @Override
                    public void onFinish() {
                    }
                };
                countDownTimer.start();
            }

        }, throwable -> {
            Log.d(TAG, "2222222 getRedEnvelopeInfo() called with: throwable = [" + throwable + "]");
            // A failed refresh stops the countdown, so the clock is not advanced further.
            if(countDownTimer != null)
                countDownTimer.cancel();
            if(luckyMoneyView==null)return;
            try {
                if(throwable instanceof HttpException){
                    HttpException httpException = (HttpException) throwable;
                    // For HTTP errors the response body is cast to RedEnvelopeInfo to show its
                    // message; if that throws, the catch shows the generic network alert instead.
                    RedEnvelopeInfo redEnvelopeInfo = (RedEnvelopeInfo) httpException.response().body();
                    luckyMoneyView.showAlertDialog(redEnvelopeInfo.getMsg());
                }
                luckyMoneyView.flipTime(throwable.getMessage(), 0);
            }catch(Exception e){
                e.printStackTrace();
                luckyMoneyView.showAlertDialog(ERROR_ALERT_MSG);
            }
            return;
        }, activity.getApplicationContext(), LOADING_MSG);
    }

    /**
     * The handler drops messages while the activity is not resumed, which ends the
     * self-rescheduling ticker chain, so resuming restarts it and also refreshes the countdown.
     */
    @Override
    public void onResume() {
        uiHandler.sendEmptyMessage(WAHT_FLIP_TEXT_SWITCHER);
        requestTimeCountDown();
    }

    /**
     * Cancels the timer, removes pending redraw and ticker messages and clears references;
     * callbacks that null-check these fields then return early.
     */
    @Override
    public void onDestroy() {
        if(null != countDownTimer){
            countDownTimer.cancel();
            countDownTimer = null;
        }
        uiHandler.removeMessages(WAHT_FLIP_TIME);
        uiHandler.removeMessages(WAHT_FLIP_TEXT_SWITCHER);
        uiHandler = null;
        activity = null;
        luckyMoneyView = null;
    }

    /**
     * Only the first get button is handled; clicks from other view ids are ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lucky_money_get_btn1) {
            getSingleMoney();
        }
    }

    /**
     * Records the type and renders its page; UNKNOW renders nothing.
     */
    private void switchViewType(ViewType viewType) {
        this.currentViewType = viewType;
        switch (currentViewType) {
            case SINGLE:
                initSinglePage();
                break;
            case LIST:
                initListPage();
                break;
        }
    }

    private void initListPage() {
        if (luckyMoneyView != null) {
            // Filters out zero-amount blocks just before the list reaches the view.
            remove0Money();
            luckyMoneyView.initWhitViewType(ViewType.LIST);
            luckyMoneyView.setListPageBlockList(blockList);

        }

    }

    private void initSinglePage() {
        if (luckyMoneyView != null) {
            luckyMoneyView.initWhitViewType(ViewType.SINGLE);
            luckyMoneyView.setSinglePageBtnOnClickListener(v -> {
                getSingleMoney();
            });
        }
    }

    /**
     * Claims the single envelope; a code other than 200 is shown as an alert. The error handler
     * returns false for UniteException, showing an alert only for code "400", and true for any
     * other error; that boolean goes back to RequestObserver.buildRequest3.
     */
    @Override
    public void getSingleMoney() {

        Api api = RetrofitFactory.get(Api.class);
        RequestObserver.buildRequest3(api.getRedEnvelope(), drawRedEnvelope -> {
            if (luckyMoneyView == null)
                return;
            if (drawRedEnvelope.getCode() == 200) {
                luckyMoneyView.onGetSingleLuckyMoneyResult(drawRedEnvelope);
            } else {
                luckyMoneyView.showAlertDialog(drawRedEnvelope.getMessage());
            }
        }, throwable -> {
            Log.d(TAG, "onError() called with: throwable = [" + throwable + "]");
            if (throwable instanceof UniteException) {
                UniteException uniteException = (UniteException) throwable;
                if (uniteException.getCode().equals("400")) {
                    if (luckyMoneyView != null)
                        luckyMoneyView.showAlertDialog(throwable.getMessage());
                }
                return false;
            }
            return true;
        }, activity, LOADING_MSG);
    }

    /**
     * Draws through a separate endpoint from getSingleMoney and reports through
     * onGetSingleLuckyMoneyResult2; every error is shown as an alert with its message.
     */
    @Override
    public  void startSingleMoneyGame() {
        Api api = RetrofitFactory.get(Api.class);
        RequestObserver.<DrawRedEnvelope>buildRequest(api.drawRedEnvelope(),
                drawRedEnvelope -> {
                    if (luckyMoneyView == null)
                        return;
                    if (drawRedEnvelope.getCode() == 200) {
                        luckyMoneyView.onGetSingleLuckyMoneyResult2(drawRedEnvelope);
                    } else {
                        luckyMoneyView.showAlertDialog(drawRedEnvelope.getMessage());
                    }
                }
                , throwable -> {
                    if (luckyMoneyView != null)
                        luckyMoneyView.showAlertDialog(throwable.getMessage());
                }, activity, LOADING_MSG);
        Log.d(TAG, "getSingleMoney() called");

    }

    /**
     * btnId is passed back with the result so that the view can update the button that was
     * pressed; error handling is the same as in getSingleMoney.
     */
    @Override
    public void getListMoney(DoGetLuckMoney dglm, int btnId) {
        Api api = RetrofitFactory.get(Api.class);
        RequestObserver.<LuckyMoneyGetResultBean>buildRequest3(api.getWeekendRedEnvelope(dglm), getLuckMoney -> {
            if (luckyMoneyView != null)
                luckyMoneyView.onGetListLuckyMoneyResult(getLuckMoney, btnId);
            Log.d(TAG, "getListMoney() called with: getLuckMoney " + getLuckMoney);
        }, throwable -> {
            Log.d(TAG, "getListMoney() called with: getLuckMoney throwable : " + throwable);
            if (throwable instanceof UniteException) {
                UniteException uniteException = (UniteException) throwable;
                if (uniteException.getCode().equals("400")) {
                    if (luckyMoneyView != null)
                        luckyMoneyView.showAlertDialog(throwable.getMessage());
                }
                return false;
            }
            return true;
        }, activity, LOADING_MSG);
    }

    /**
     * Takes effect only if called before request(), because request and the type callback read it.
     */
    @Override
    public void setForceViewType(ViewType viewType) {
        this.forceViewType = viewType;
    }

    /**
     * Ignores every message while the activity is gone or below the RESUMED state.
     */
    private class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if(activity==null){
                return;
            }
            if(!activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
                return;
            switch (msg.what) {
                case WAHT_FLIP_TIME:
                    flipTime();
                    // Removes queued redraw messages so that a backlog of ticks collapses into
                    // this one redraw.
                    this.removeMessages(WAHT_FLIP_TIME);
                    break;
                case WAHT_FLIP_TEXT_SWITCHER:
                    flipTextSwitch();
                    break;
                case WAHT_GONE_TEXT_SWITCHER:
                    if (luckyMoneyView != null)
                        luckyMoneyView.setTextSwitchVisiable(false);
                    break;

            }
        }

        /**
         * Compares the server clock with the round: before start it shows time until start; after
         * end, or when end precedes start, it shows ended with -1; otherwise it shows time until
         * end. For example, start 10:00, end 10:30 and now 10:20 give 600000 ms.
         */
        private void flipTime() {
            if (luckyMoneyView == null)
                return;

            long now = calendar.getTime().getTime();
            // Reached only after requestTimeCountDown has stored redEnvelopeInfo, because the
            // timer that sends this message is created only then.
            if (now < redEnvelopeInfo.getStart_time().getTime()) {
                luckyMoneyView.flipTime("本轮红包下期开始时间", redEnvelopeInfo.getStart_time().getTime() - now);
            } else if (now > redEnvelopeInfo.getEnd_time().getTime()) {
                luckyMoneyView.flipTime("本轮红包已结束", -1);
            } else if (redEnvelopeInfo.getEnd_time().getTime() < redEnvelopeInfo.getStart_time().getTime()) {
                luckyMoneyView.flipTime("本轮红包已结束", -1);
            } else if (now >= redEnvelopeInfo.getStart_time().getTime() && now <= redEnvelopeInfo.getEnd_time().getTime()) {

                luckyMoneyView.flipTime("距离运气红包结束", redEnvelopeInfo.getEnd_time().getTime() - now);
            }
        }

        /**
         * Shows one winner line and reschedules itself two seconds later. With a missing or empty
         * list it hides the ticker but keeps polling, so a list that loads later appears without a
         * restart.
         */
        private void flipTextSwitch() {
            boolean isFliped = false;
            if (welfareDetailList != null && welfareDetailList.size() > 0) {
                WelfareDetailEntity detailEntity = welfareDetailList.get(twIndex);
                // Places the account and the amount into a colored HTML template, then converts it
                // to styled text.
                Spanned msg = Html.fromHtml(MessageFormat.format("<font color=\"#ffd053\">会员:</font><font color=\"#ffc089\">{0}</font><font color=\"#957152\">成功中奖</font><font color=\"#fff100\">{1}</font>", detailEntity.getAccount(), Double.valueOf(detailEntity.getMoney())));
                if (luckyMoneyView != null) {
                    luckyMoneyView.setTextSwitchVisiable(true);
                    luckyMoneyView.flipTextSwitch(msg);
                }
                twIndex++;
                // With three entries the index runs 0, 1, 2, 0.
                twIndex = twIndex % welfareDetailList.size();
                isFliped = true;
            }
            // Clears pending ticker messages first, so only one rotation chain stays alive even
            // when onResume or the list load send extra messages.
            this.removeMessages(WAHT_FLIP_TEXT_SWITCHER);
            this.sendEmptyMessageDelayed(WAHT_FLIP_TEXT_SWITCHER, 2 * 1000);



            if (!isFliped && luckyMoneyView != null) {
                luckyMoneyView.setTextSwitchVisiable(false);
            }
        }
    }
}
