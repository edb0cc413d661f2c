/*
 * Shows the draw history of one lottery game passed in the intent: a header with the latest open
 * time and a list of recent draw results. The presenter delivers both through the View callbacks.
 * getData builds the list URL from the game and runs once at start, on each pull-to-refresh and on
 * every tick of a 20-second timer. setLotteryList and setOpenTimeHead each end the refresh
 * spinner, and onDestroy stops the timer and the presenter.
 */
package com.tencent.game.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.cp.OpenHistoryLotteryListAdapter;
import com.tencent.game.cp.activity.OpenHistoryPresenterImpl;
import com.tencent.game.cp.contract.OpenHistoryContract;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.entity.trophy.TrophyEntity;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.service.Router;
import com.tencent.game.util.ConstantManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 一个彩种的近期开奖（extra "TrendDetailActivity.data" 为 Game；ARouter "/activity/lotteryHistory"）：
 * 最新一期的开奖时间和最近的开奖号码列表（anls-api 的 lotteryList），下拉或每 20 秒刷新。
 * extra "IS4SHOW" 为 true 时是展示模式，不显示"去投注"。
 */
@Route(path = "/activity/lotteryHistory")
public class TrendDetailActivity extends BaseActivity implements OpenHistoryContract.View {
    /** 自动刷新间隔（秒） */
    private static final long INTERVAL_TIME = 20;

    private OpenHistoryContract.Presenter mPresenter;
    private Game mGame;
    private TextView mTvOpenTime;
    private TextView mTvNoData;
    private SwipeRefreshLayout mSwipeLayout;
    private ListView mListView;
    /**
     * Created on the first list result and reused afterwards; while it is null, setOpenTimeHead
     * knows no list has arrived yet.
     */
    private OpenHistoryLotteryListAdapter mAdapter;
    private Disposable mRoundDisposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trend_detail);
        mGame = (Game) getIntent().getSerializableExtra("TrendDetailActivity.data");
        // Without a game there is nothing to query, so the screen closes; the early return leaves
        // the presenter and timer null, which is why onDestroy tests both.
        if (mGame == null) {
            finish();
            return;
        }
        boolean is4Show = getIntent().getBooleanExtra("IS4SHOW", false);

        LBTitleHeadView headView = findViewById(R.id.lb_head);
        headView.setTitle(mGame.name + " 开奖记录");
        if (is4Show) {
            headView.hideUserInfo();
            headView.setMenuGone();
        }
        mTvOpenTime = findViewById(R.id.tv_open_time);
        mTvNoData = findViewById(R.id.tv_nodata);
        mSwipeLayout = findViewById(R.id.swipe_layout);
        mListView = findViewById(R.id.listView);
        View goBet = findViewById(R.id.tv_go_bet);
        goBet.setVisibility(is4Show ? View.GONE : View.VISIBLE);
        // The boolean passed to the game screen is true for every playTypeConfig value other than
        // "1", null included.
        goBet.setOnClickListener(v -> ConstantManager.getInstance().getSystemConfig(this, systemConfig ->
                Router.startCPGameActivity(this, mGame.id, !"1".equals(systemConfig.playTypeConfig), null)));

        mPresenter = new OpenHistoryPresenterImpl(this);
        mSwipeLayout.setOnRefreshListener(this::getData);
        // The spinner is turned on by hand because this first getData call does not come from a
        // swipe.
        mSwipeLayout.setRefreshing(true);
        getData();
        // The first tick fires 20 seconds after start and then every 20 seconds;
        // onBackpressureLatest keeps only the newest tick if the main thread falls behind, and
        // observeOn runs getData on the main thread.
        mRoundDisposable = Flowable.interval(INTERVAL_TIME, INTERVAL_TIME, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> getData(), Throwable::printStackTrace);
    }

    /**
     * 开奖列表地址：base [+ "/js"] + "/anls-api/data/" + code + "/lotteryList/100.do"，
     * 极速彩（jsType 1）和采集彩（collectType 1）走 /js。
     */
    private void getData() {
        // Example: code "X" with jsType 1 gives base + "/js/anls-api/data/X/lotteryList/100.do",
        // while jsType 0 with collectType null skips the "/js" prefix. collectType is null-checked
        // before the comparison because it is unboxed there.
        String path = "/anls-api/data/" + mGame.code;
        if (mGame.jsType == 1 || (mGame.collectType != null && mGame.collectType == 1)) {
            path = "/js" + path;
        }
        mPresenter.getLotteryList(App.getBaseUrl() + path + "/lotteryList/100.do");
    }

    @Override
    public void setPresenter(OpenHistoryContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void setResultDasta(TrophyEntity entity) {
    }

    @Override
    public void setLotteryList(List<TrendEntity> list) {
        mSwipeLayout.setRefreshing(false);
        // A null result is shown as an empty list, so the adapter never gets null and the no-data
        // text appears.
        List<TrendEntity> data = list == null ? new ArrayList<>() : list;
        if (mAdapter == null) {
            mAdapter = new OpenHistoryLotteryListAdapter(this, data, mGame);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.setData(data);
        }
        mTvNoData.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setOpenTimeHead(Map<String, String> timeHead) {
        mSwipeLayout.setRefreshing(false);
        // When the map lacks this game's code, the time header is hidden, and the no-data text is
        // shown only if no list result has created the adapter yet.
        if (timeHead == null || !timeHead.containsKey(mGame.code)) {
            mTvOpenTime.setVisibility(View.GONE);
            if (mAdapter == null) {
                mTvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            mTvOpenTime.setText(timeHead.get(mGame.code));
            mTvOpenTime.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        // Still null when onCreate finished early.
        if (mRoundDisposable != null) {
            mRoundDisposable.dispose();
        }
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
