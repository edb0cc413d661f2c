/*
 * Hosts the football or basketball betting screen as the View of SportContract, while
 * SportPresenterImpl handles loading, odds polling and bet submission. The four tabs map through
 * getTypeOfTab() to a match-type string that goes with every presenter call; showHead() switches
 * the filter bars, and selectTab() resets bet state before loading. Two bets are tracked:
 * mShowingBet is what the bet bar shows, and mP3Bet is the parlay slip behind the bottom counter.
 * Showing the bar starts the presenter's odds polling, and dismissBetView(), the one place that
 * closes it, stops that polling. SportMatchManager listeners are torn down on every tab change and
 * on destroy.
 */
package com.tencent.game.main.activity;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.adapter.sport.BaseSportAdapter;
import com.tencent.game.main.bean.SportEntityBase;
import com.tencent.game.main.bean.sport.BetSaveRespInfo;
import com.tencent.game.main.contract.SportContract;
import com.tencent.game.main.impl.SportPresenterImpl;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.service.UserManager;
import com.tencent.game.service.sport.SportMatchManager;
import com.tencent.game.service.sport.SportTypeEnum;
import com.tencent.game.util.StringUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 皇冠体育。extra "sportType"：ft 足球，bk 篮球（网球、棒球不带该 extra，按足球打开）；
 * 由 LobbyGameManager、Router "/sports/game/&lt;类型&gt;" 打开。
 * 标签：滚球、今日赛事、早盘、赛果。进入时先由 SportPresenterImpl.checkSport 检查体育开关和维护时间。
 * 单注：点赔率后底部弹出投注栏，输入金额即算出可赢金额；综合过关：点赔率加入注单，底部显示已选场数，
 * "去投注" 取得最新赔率后在投注栏中投注。
 */
@Route(path = "/activity/sports/game/")
public class SportActivity extends BaseActivity implements SportContract.View {
    /**
     * The index is the tab position used by mTab, getTypeOfTab and showHead: 0 live, 1 today, 2
     * early, 3 results.
     */
    private static final String[] TABS = {"滚球", "今日赛事", "早盘", "赛果"};
    /**
     * Offered by showTypeSelection; the chosen text is passed unchanged to the presenter's
     * selectType.
     */
    private static final String[] FT_TYPES = {"单式", "全场波胆", "上半场波胆", "总入球", "半/全场", "综合过关"};
    private static final String[] BK_TYPES = {"单式", "综合过关"};

    private SportContract.Presenter mPresenter;
    private boolean isBasketball;
    /**
     * Starts at 1, so the screen opens on today's matches.
     */
    private int mTab = 1;

    private TextView mTvSportsMsg;
    private TabLayout mTabLayout;
    private View mHeadView;
    private View mSelectBar;
    private View mSelectType;
    private View mSelectDate;
    private View mResultDateBar;
    private TextView mSportDate;
    private EditText mTeamEdit;
    private View mStartSearch;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private View mTvNodata;

    private View mBetLayout;
    private LinearLayout mBetItems;
    private TextView mBetLimit;
    private EditText mBetMoney;
    private TextView mBetCanWin;
    private View mBetResultLayout;
    private TextView mBetResultMsg;

    private View mP3Layout;
    private TextView mP3Count;

    /** 投注栏中的注单 */
    private SportPresenterImpl.BetBean mShowingBet;
    /** 综合过关已选的注单 */
    private SportPresenterImpl.BetBean mP3Bet;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sport);
        String sportType = getIntent().getStringExtra("sportType");
        // Only a "bk" prefix means basketball; a null or any other value gives football.
        isBasketball = sportType != null && sportType.startsWith("bk");
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        headView.setTitle(isBasketball ? "皇冠篮球" : "皇冠足球");

        mTvSportsMsg = findViewById(R.id.tv_sports_msg);
        mTabLayout = findViewById(R.id.sport_tab);
        mHeadView = findViewById(R.id.sport_head);
        mSelectBar = findViewById(R.id.sport_select_bar);
        mSelectType = findViewById(R.id.select_sport_type);
        mSelectDate = findViewById(R.id.select_sport_date);
        mResultDateBar = findViewById(R.id.sport_result_date_bar);
        mSportDate = findViewById(R.id.sport_date);
        mTeamEdit = findViewById(R.id.teamEdit);
        mStartSearch = findViewById(R.id.startSearch);
        mRefreshLayout = findViewById(R.id.sport_refresh);
        mRecyclerView = findViewById(R.id.sport_recycler);
        mTvNodata = findViewById(R.id.sport_tv_nodata);
        mBetLayout = findViewById(R.id.sport_bet_layout);
        mBetItems = findViewById(R.id.sport_bet_items);
        mBetLimit = findViewById(R.id.sport_bet_limit);
        mBetMoney = findViewById(R.id.sport_bet_money);
        mBetCanWin = findViewById(R.id.sport_bet_can_win);
        mBetResultLayout = findViewById(R.id.sport_bet_result_layout);
        mBetResultMsg = findViewById(R.id.sport_bet_result_msg);
        mP3Layout = findViewById(R.id.sport_p3_layout);
        mP3Count = findViewById(R.id.sport_p3_count);

        setPresenter(new SportPresenterImpl(this));
        mPresenter.onCreate();

        mRefreshLayout.setOnRefreshListener(() -> {
            // On the results tab a pull reloads the results; on the other tabs it refreshes the
            // matches and keeps the current picks.
            if (mTab == 3) {
                mPresenter.loadResult(getTypeOfTab(3));
            } else {
                mPresenter.refreshWithoutClearBet();
            }
        });

        // 投注栏
        mBetMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The possible win is recomputed on every edit, including the clear done when the
                // bar opens.
                countCanWin();
            }
        });
        findViewById(R.id.sport_bet_cancel).setOnClickListener(v -> dismissBetView());
        findViewById(R.id.sport_bet_submit).setOnClickListener(v -> {
            // Submit does nothing without a bet in the bar, and an empty amount is rejected before
            // the presenter is called; the win amount goes over as the text shown.
            if (mShowingBet == null) {
                return;
            }
            String money = mBetMoney.getText().toString().trim();
            if (TextUtils.isEmpty(money)) {
                toastMessageBySelf("请输入投注金额");
                return;
            }
            mPresenter.bet(money, mShowingBet.sportType, mBetCanWin.getText().toString(), mShowingBet);
        });
        findViewById(R.id.sport_bet_result_ok).setOnClickListener(v -> mBetResultLayout.setVisibility(View.GONE));

        // 综合过关注单
        findViewById(R.id.sport_p3_clear).setOnClickListener(v -> {
            // The slip's picks are cleared in place, then the presenter's checked state, so
            // neither side still holds the old picks.
            if (mP3Bet != null && mP3Bet.betBeans != null) {
                mP3Bet.betBeans.clear();
            }
            mPresenter.clearCheckedP3Data();
            dismissBetView();
            dismissBetP3Layout();
        });
        findViewById(R.id.sport_p3_bet).setOnClickListener(v -> {
            // Going to bet needs at least one pick; the whole slip is handed to the presenter.
            if (mP3Bet == null || mP3Bet.betBeans == null || mP3Bet.betBeans.isEmpty()) {
                toastMessageBySelf("请先选择赛事");
                return;
            }
            mPresenter.getP3Data(mP3Bet);
        });

        for (String tab : TABS) {
            // Tabs are added unselected and mTab is selected before the listener is attached, so
            // this first selection does not run selectTab; the first load comes from checkSport
            // below.
            mTabLayout.addTab(mTabLayout.newTab().setText(tab), false);
        }
        TabLayout.Tab first = mTabLayout.getTabAt(mTab);
        if (first != null) {
            first.select();
        }
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // 先检查开关和维护时间，可用时加载今日赛事
        showHead(mTab);
        String type = getTypeOfTab(mTab);
        // initSportType runs before checkSport, so the type is set before any load that checkSport
        // starts.
        mPresenter.initSportType(type);
        mPresenter.checkSport(sportType, type);
    }

    /**
     * 标签对应的赛事类型：滚球、今日单式、早盘单式、赛果
     */
    private String getTypeOfTab(int tab) {
        // For example, tab 2 on football gives "ft_fu_r", and tab 3 on basketball gives
        // "basketball".
        switch (tab) {
            case 0:
                return isBasketball ? "bk_rb_re" : "ft_rb_re";
            case 1:
                return isBasketball ? "bk_ft_all" : "ft_ft_r";
            case 2:
                return isBasketball ? "bk_fu_all" : "ft_fu_r";
            default:
                return isBasketball ? "basketball" : "footBall";
        }
    }

    /**
     * 滚球只按联赛筛选；今日可选玩法；早盘还可选日期；赛果按日期查
     */
    private void showHead(int tab) {
        // Tab 1 shows the bar and the type picker, tab 2 adds the date picker, tab 0 shows only
        // the bar, and tab 3 shows only the results date bar.
        mSelectBar.setVisibility(tab == 3 ? View.GONE : View.VISIBLE);
        mSelectType.setVisibility(tab == 1 || tab == 2 ? View.VISIBLE : View.GONE);
        mSelectDate.setVisibility(tab == 2 ? View.VISIBLE : View.GONE);
        mResultDateBar.setVisibility(tab == 3 ? View.VISIBLE : View.GONE);
    }

    private void selectTab(int tab) {
        mTab = tab;
        // Closing the bar first stops odds polling, and removing the match listener stops the old
        // tab's refresh before the new load starts.
        dismissBetView();
        mBetResultLayout.setVisibility(View.GONE);
        SportMatchManager.getInstance().destroyListener();
        showHead(tab);
        String type = getTypeOfTab(tab);
        TextView typeName = findViewById(R.id.select_sport_type_name);
        // The type label is reset to the default play type, because a newly loaded tab starts on
        // it.
        typeName.setText("单式");
        if (tab == 1 || tab == 2) {
            // Only today and early have play types to set up.
            mPresenter.initSportType(type);
        }
        if (tab == 3) {
            mTvNodata.setVisibility(View.GONE);
            // The results tab takes no bets, so the parlay bar is closed and the slip is dropped.
            dismissBetP3Layout();
            mPresenter.loadResult(type);
        } else {
            // 赛果列表不是 BaseSportAdapter，加载赛事前先换下
            if (!(mRecyclerView.getAdapter() instanceof BaseSportAdapter)) {
                mRecyclerView.setAdapter(null);
            }
            mPresenter.getData(type, 1, "", "-1", true);
        }
    }

    private void countCanWin() {
        if (mShowingBet != null) {
            // The presenter computes the win from the amount and the shown bet and writes it into
            // mBetCanWin.
            mPresenter.countSportBetMoney(mBetCanWin, mBetMoney.getText().toString().trim(), mShowingBet);
        }
    }

    private boolean isP3(SportPresenterImpl.BetBean bean) {
        // A bet counts as a parlay when its sport type contains "p3".
        return bean.sportType != null && bean.sportType.contains("p3");
    }

    @Override
    public void setPresenter(SportContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void dismissBetP3Layout() {
        mP3Layout.setVisibility(View.GONE);
        // Hiding the bar also forgets the slip.
        mP3Bet = null;
    }

    @Override
    public EditText getTeamEdit() {
        return mTeamEdit;
    }

    @Override
    public RecyclerView getCurrentRecyclerView() {
        return mRecyclerView;
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public View getTvNodata() {
        return mTvNodata;
    }

    @Override
    public void showSportBetP3Layout(SportPresenterImpl.BetBean betBean) {
        mP3Bet = betBean;
        int count = betBean.betBeans == null ? 0 : betBean.betBeans.size();
        // With no picks left the bar is hidden and the slip is dropped instead of showing a count
        // of zero.
        if (count == 0) {
            dismissBetP3Layout();
            return;
        }
        mP3Count.setText(getString(R.string.sport_p3_count, count));
        mP3Layout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBetView(SportPresenterImpl.BetBean betBean) {
        // An empty list means the selected matches have closed; the refresh keeps the existing
        // picks.
        if (betBean.list == null || betBean.list.isEmpty()) {
            toastMessageBySelf("所选赛事已关闭，请重新选择");
            mPresenter.refreshWithoutClearBet();
            return;
        }
        mShowingBet = betBean;
        mBetResultLayout.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.sport_bet_title)).setText(SportTypeEnum.getMatchDesc(betBean.sportType));
        // Passing null draws every pick as unchanged, because nothing earlier exists to compare
        // with.
        bindBetItems(null);
        // The limits stored on the bet are used when they look set (min ≥ 0, max > 0); otherwise
        // they are fetched for this sport type and filled in when they arrive.
        if (betBean.min >= 0 && betBean.max > 0) {
            mBetLimit.setText(getString(R.string.sport_bet_limit,
                    StringUtil.subZeroAndDot(String.valueOf(betBean.min)), StringUtil.subZeroAndDot(String.valueOf(betBean.max))));
        } else {
            SportMatchManager.getInstance().getBetMinMaxConfig(this, betBean.sportType,
                    value -> mBetLimit.setText(getString(R.string.sport_bet_limit, value[0], value[1])));
        }
        mBetMoney.setText("");
        mBetCanWin.setText("");
        mBetLayout.setVisibility(View.VISIBLE);

        // 投注栏打开期间定时取最新赔率，赔率变化的投注项以黄色底标出
        mPresenter.startReceiveBetterOdds(this, betBean.betBeans, matchBean -> {
            // A late update is dropped when the bar has since closed or shows another bet, or when
            // no class is available to pull the list from.
            if (mShowingBet != betBean || betBean.aClass == null) {
                return;
            }
            List<? extends SportEntityBase> fresh = matchBean.getList(betBean.aClass);
            // A different count means the selections changed; skipping avoids pairing odds with
            // the wrong pick by index.
            if (fresh.size() != betBean.list.size()) {
                return;
            }
            // The old list is kept so that bindBetItems can highlight values that changed.
            List<? extends SportEntityBase> before = betBean.list;
            betBean.list = fresh;
            // Limits are replaced only when the fresh data carries a positive max.
            if (matchBean.max > 0) {
                betBean.max = matchBean.max;
                betBean.min = matchBean.min;
            }
            bindBetItems(before);
            countCanWin();
        });
    }

    /**
     * 投注栏中的每一注；before 为上一次的数据，赔率变了的以黄色底显示
     */
    private void bindBetItems(List<? extends SportEntityBase> before) {
        SportPresenterImpl.BetBean betBean = mShowingBet;
        mBetItems.removeAllViews();
        // list and betBeans are parallel by index, so the loop stops at the shorter of the two.
        for (int i = 0; i < betBean.list.size() && i < betBean.betBeans.size(); i++) {
            SportEntityBase entity = betBean.list.get(i);
            String betType = betBean.betBeans.get(i).betType;
            View item = LayoutInflater.from(this).inflate(R.layout.item_sport_bet_pick, mBetItems, false);
            TextView info = item.findViewById(R.id.sport_bet_pick_info);
            // A pick counts as unchanged when there is no earlier data, its index is new, or its
            // value for this bet type is textually equal.
            boolean same = before == null || i >= before.size()
                    || TextUtils.equals(before.get(i).getValue(betType), entity.getValue(betType));
            SportMatchManager.getInstance().mosaicTeamInfo(info, entity, betBean.sportType, betType, same);
            View cancel = item.findViewById(R.id.sport_bet_pick_cancel);
            // In a parlay the cancel button removes only that pick; for a single bet it closes the
            // whole bar.
            if (isP3(betBean)) {
                final int index = i;
                cancel.setOnClickListener(v -> cancelPick(index));
            } else {
                cancel.setOnClickListener(v -> dismissBetView());
            }
            mBetItems.addView(item);
        }
    }

    /**
     * 从综合过关注单中去掉一注
     */
    private void cancelPick(int index) {
        SportPresenterImpl.BetBean betBean = mShowingBet;
        // Ignores an index left over from a list that has since shrunk.
        if (betBean == null || index >= betBean.list.size()) {
            return;
        }
        Long gid = betBean.list.get(index).gid;
        mPresenter.cancelBet(gid);
        // Both parallel lists drop the same index so that they stay aligned; removing index 1 of
        // three picks moves the old index 2 to 1, and the rebind below gives the buttons their new
        // indexes.
        betBean.list.remove(index);
        betBean.betBeans.remove(index);
        // Removing the last pick closes both the bar and the slip counter.
        if (betBean.betBeans.isEmpty()) {
            dismissBetView();
            dismissBetP3Layout();
            return;
        }
        bindBetItems(null);
        countCanWin();
        // Points mP3Bet at the shown bet and refreshes its count.
        showSportBetP3Layout(betBean);
    }

    private void dismissBetView() {
        // Polling is stopped only when the bar is open or a bet is still held.
        if (mBetLayout.getVisibility() == View.VISIBLE || mShowingBet != null) {
            mPresenter.stopReceiveBetterOdds();
        }
        mShowingBet = null;
        mBetLayout.setVisibility(View.GONE);
    }

    @Override
    public void dismissRefresh() {
        mRefreshLayout.setRefreshing(false);
    }

    @Override
    public void setSportsMsg(String msg) {
        if (TextUtils.isEmpty(msg)) {
            mTvSportsMsg.setVisibility(View.GONE);
            return;
        }
        mTvSportsMsg.setText(StringUtil.makeHtml(msg));
        mTvSportsMsg.setSelected(true);
        mTvSportsMsg.setVisibility(View.VISIBLE);
    }

    @Override
    public View getHeadView() {
        return mHeadView;
    }

    /**
     * 赛果日期选择，选好后按该日期重新加载
     */
    @Override
    public void showTimePickDialog() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            // The same pattern is used to write the picked date, so the next opening starts from
            // the last date chosen.
            calendar.setTime(format.parse(mSportDate.getText().toString()));
        } catch (Exception e) {
            // 没有日期时从今天开始
        }
        new DatePickerDialog(this, (view, year, month, dayOfMonth) -> {
            Calendar picked = Calendar.getInstance();
            // Only the date part of picked is set, and only the date is formatted; Calendar months
            // are 0-based and pass straight through from the dialog.
            picked.set(year, month, dayOfMonth);
            mSportDate.setText(format.format(picked.getTime()));
            mPresenter.loadResult(getTypeOfTab(3));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    public void removeBetViewAddResultView(BetSaveRespInfo info) {
        // The amount, the win and the pick texts are read from the bet bar before it is dismissed,
        // to build the result summary.
        String money = mBetMoney.getText().toString().trim();
        String canWin = mBetCanWin.getText().toString();
        StringBuilder picks = new StringBuilder();
        for (int i = 0; i < mBetItems.getChildCount(); i++) {
            TextView pick = mBetItems.getChildAt(i).findViewById(R.id.sport_bet_pick_info);
            // Picks are separated by a blank line, and the amount line follows the last one.
            picks.append(pick.getText()).append("\n\n");
        }
        dismissBetView();
        dismissBetP3Layout();
        mBetResultMsg.setText(picks + getString(R.string.sport_bet_result, money, canWin));
        mBetResultLayout.setVisibility(View.VISIBLE);
        // 余额随之更新
        UserManager.getInstance().manualUpdate(this);
    }

    @Override
    public View getStartSearch() {
        return mStartSearch;
    }

    /**
     * 联赛多选，确定后按所选联赛重新加载（都不选为全部联赛）
     */
    @Override
    public void showLeagueSelection(List<SportPresenterImpl.SelectLeagueParam> leagues) {
        if (leagues == null || leagues.isEmpty()) {
            toastMessageBySelf("暂无联赛");
            return;
        }
        String[] names = new String[leagues.size()];
        // The choices are edited in a local array; Cancel discards them, and only OK copies them
        // back to the leagues.
        boolean[] checked = new boolean[leagues.size()];
        for (int i = 0; i < leagues.size(); i++) {
            names[i] = leagues.get(i).leagueName;
            checked[i] = leagues.get(i).isSelected;
        }
        new AlertDialog.Builder(this)
                .setTitle("选择联赛")
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setNegativeButton("取消", null)
                .setNeutralButton("全部", (dialog, which) -> {
                    for (SportPresenterImpl.SelectLeagueParam league : leagues) {
                        // "All" clears every selection, which the presenter treats as all leagues.
                        league.isSelected = false;
                    }
                    mPresenter.selectLeague(getTypeOfTab(mTab));
                })
                .setPositiveButton("确定", (dialog, which) -> {
                    for (int i = 0; i < leagues.size(); i++) {
                        leagues.get(i).isSelected = checked[i];
                    }
                    mPresenter.selectLeague(getTypeOfTab(mTab));
                })
                .show();
    }

    @Override
    public void showTypeSelection() {
        String[] types = isBasketball ? BK_TYPES : FT_TYPES;
        new AlertDialog.Builder(this)
                .setTitle("选择玩法")
                .setItems(types, (dialog, which) -> mPresenter.selectType(types[which]))
                .show();
    }

    /**
     * 早盘日期：全部，或明天起的十天
     */
    @Override
    public void showDateSelection() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        List<String> dates = new ArrayList<>();
        dates.add("全部");
        Calendar calendar = Calendar.getInstance();
        for (int i = 0; i < 10; i++) {
            // The day is added before formatting, so today is skipped and the ten entries start
            // tomorrow.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            dates.add(format.format(calendar.getTime()));
        }
        String[] items = dates.toArray(new String[0]);
        new AlertDialog.Builder(this)
                .setTitle("选择日期")
                .setItems(items, (dialog, which) -> mPresenter.selectDate(items[which]))
                .show();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the bet bar, then the result panel, and only after that leaves the
        // screen.
        if (mBetLayout.getVisibility() == View.VISIBLE) {
            dismissBetView();
            return;
        }
        if (mBetResultLayout.getVisibility() == View.VISIBLE) {
            mBetResultLayout.setVisibility(View.GONE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // 离开页面时停止赛事和赔率的定时刷新
        SportMatchManager.getInstance().destroyListener();
        SportMatchManager.getInstance().stopReceiveBeterOdds();
        // mPresenter is set in onCreate; the check covers a destroy that runs before that point.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
        super.onDestroy();
    }
}
