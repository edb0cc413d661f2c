/*
 * Shows a lottery game's draw history and per-position trend charts. onCreate takes the current
 * Game from DataUtils, and initView picks the tab titles and a request kind from game.type.
 * getData then asks the presenter for data, once at once and then on a 20 second timer. The
 * presenter answers through setResultDasta with a TrophyEntity or setLotteryList with TrendEntity
 * items; both build the tab indicator once and call addView, which creates or refreshes the pages
 * held in viewList. Page 0 is a ListView of draws with a header holding the display-mode radio
 * group, each later tab is a TrendView2 for one position, and a mismatched list adapter makes
 * resetDataView rebuild the pages.
 */
package com.tencent.game.cp.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.cp.OpenHistoryAdapter;
import com.tencent.game.cp.OpenHistoryLotteryListAdapter;
import com.tencent.game.cp.contract.OpenHistoryContract;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.TrendEntity;
import com.tencent.game.entity.trophy.RowInfo;
import com.tencent.game.entity.trophy.TrophyEntity;
import com.tencent.game.entity.trophy.TrophyIssue;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.util.DataUtils;
import com.tencent.game.view.OpenNumView2;
import com.tencent.game.view.TrendView2;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * 开奖记录界面
 */
public class OpenHistoryActivity extends BaseActivity implements OpenHistoryContract.View {

    /**
     * Title bar; its title is set in initView and its user-info listener is released in onStop
     * when the activity finishes.
     */
    LBTitleHeadView mHeadView;
    private OpenHistoryContract.Presenter mPresenter;
    /**
     * Tab titles for the current game type, filled once in initView; its size sets the indicator's
     * tab count, the offscreen page limit and how many pages addView builds.
     */
    private List<String> mTitleDataList = new ArrayList<>();

    ViewPager mViewPager;
    MagicIndicator magicIndicator;

    Game game;
    /**
     * Either "numTrend" or "lotteryList"; getData uses it to choose both the URL path and the
     * presenter call.
     */
    String url;

    /**
     * Pages shown by the pager; OpenHistoryPagerAdapter is given this same list, so pages appended
     * by addView and the clear in resetDataView act on what it shows.
     */
    List<View> viewList = new ArrayList<>();
    /**
     * Title sets per game type: entry 0 is always the draw list page and each later entry is one
     * trend tab, so ssc yields 1 list page plus 5 trend pages.
     */
    String ssc[] = {"开奖结果", "万位走势", "千位走势", "百位走势", "拾位走势", "个位走势"};

    String[] x5 = {"开奖结果", "第一球", "第二球", "第三球", "第四球", "第五球"};
    String[] fc3d = {"开奖结果", "百位走势", "拾位走势", "个位走势"};
    String lhc[] = {"开奖结果"};
    String pk10[] = {"开奖结果", "冠军", "亚军", "第三名", "第四名", "第五名", "第六名", "第七名", "第八名", "第九名", "第十名"};
    String k3[] = {"开奖结果", "第一位", "第二位", "第三位"};
    String qxc[] = {"开奖结果", "千位", "百位", "十位", "个位"};
    List<String> title = new ArrayList<>();
    private TextView tv_noData;
    /**
     * Game types whose list header hides the display-mode radio group; addView sorts it before its
     * binary search.
     */
    private String[] hideTabList = {"pcdd", "k3", "bjkl8"};
    TextView openTimeHead;
    /**
     * Header inflated once in initView and re-attached to the list on every refresh.
     */
    View headView;
    RadioGroup rb_lotteryType;
    /**
     * Timer subscription that repeats getData; disposed in onDestroy.
     */
    private Disposable roundDisposable;
    /**
     * Refresh period in seconds, used as both the first delay and the period, so the first timed
     * reload comes 20 s after the immediate one in initView.
     */
    private long INTERVAL_TIME = 20;
    /**
     * Keeps initMagicIndicator from rebuilding the navigator on every periodic refresh.
     */
    private boolean isTabInit = false;//是否tab 已经加了

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cp_game_open_history_content);
        // Every later step reads game, so without one in the shared store the screen closes before
        // any view is set up.
        game = (Game) DataUtils.getInstance().getValue("game");
        if (game == null) {
            finish();
            return;
        }
        initView();
    }

    public void initView() {
        headView = LayoutInflater.from(this).inflate(R.layout.trend_head_view, null);
        openTimeHead = headView.findViewById(R.id.tv_openTimeHead);
        mPresenter = new OpenHistoryPresenterImpl(this);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator);
        mHeadView = (LBTitleHeadView) findViewById(R.id.lb_head_view);
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        if (mHeadView != null) {
            mHeadView.setTitle(game.name + " 开奖记录");
            mHeadView.hideUserInfo();
        }
        tv_noData = (TextView) findViewById(R.id.tv_noData);
        // Any type not listed, such as lhc, gets the single "开奖结果" title, a hidden indicator and
        // the lotteryList request.
        switch (game.type) {
            case "ssc"://时时彩
                Collections.addAll(mTitleDataList, ssc);
                url = "numTrend";
                break;
            case "qxc"://七星彩
                Collections.addAll(mTitleDataList, qxc);
                url = "numTrend";
                break;
            case "11x5"://11选5
                Collections.addAll(mTitleDataList, x5);
                url = "numTrend";
                break;
            case "fc3d"://福彩3D
                Collections.addAll(mTitleDataList, fc3d);
                url = "numTrend";
                break;
            case "pk10"://pk10
                Collections.addAll(mTitleDataList, pk10);
                url = "numTrend";
                break;
            case "k3"://k3
                Collections.addAll(mTitleDataList, k3);
                url = "numTrend";
                break;
            default://其他
                Collections.addAll(mTitleDataList, lhc);
                magicIndicator.setVisibility(View.GONE);
                url = "lotteryList";
                break;
        }
        // Loads once straight away, since the timer's first tick only comes after INTERVAL_TIME.
        getData();
        // Null on the first run; this only drops an older timer if initView runs again, so two
        // timers never refresh together.
        if (roundDisposable != null) {//取消销毁定时任务
            roundDisposable.dispose();
            roundDisposable = null;
        }

        // Ticks every 20 s after a 20 s delay; throttleLatest over the same window and
        // onBackpressureLatest keep at most the latest tick, and observeOn runs getData on the
        // main thread.
        roundDisposable = Flowable.interval(INTERVAL_TIME, INTERVAL_TIME, TimeUnit.SECONDS)
                .throttleLatest(INTERVAL_TIME, TimeUnit.SECONDS)
                .onBackpressureLatest()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long integer) throws Exception {
                        getData();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Stops the timer so no request is started after the activity is gone.
        if (roundDisposable != null)
            roundDisposable.dispose();
        super.onDestroy();
    }

    /**
     * Builds the request URL from the base URL, the game code and url; for code "abc" with jsType
     * 1 it yields base + "/js/anls-api/data/abc/numTrend/100.do", and with both flags off the
     * "/js" prefix is left out.
     */
    private void getData() {
        String baseUrl = App.getBaseUrl();
        String tmp = "/anls-api/data/" + game.code;
        // collectType is checked for null before it is compared with 1.
        if (game.jsType == 1 || (game.collectType != null && game.collectType == 1)) {
            tmp = "/js" + tmp;
        }
        if (url.equals("numTrend")) {
            String newUrl = String.format("%s%s/numTrend/100.do", baseUrl, tmp);
            Log.d("url", "numTrend: " + newUrl);
            mPresenter.numTrend(newUrl);
        } else {
            String newUrl = String.format("%s%s/lotteryList/100.do", baseUrl, tmp);
            Log.d("url", "lotteryList: " + newUrl);
            mPresenter.getLotteryList(newUrl);
        }
    }

    /**
     * 初始化tab指示器
     */
    private void initMagicIndicator() {
        // The navigator is built on the first result only; later refreshes reuse it.
        if (isTabInit) {
            return;
        }
        magicIndicator.setBackgroundColor(Color.parseColor("#ffffff"));
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index));
                simplePagerTitleView.setNormalColor(Color.parseColor("#000000"));
                simplePagerTitleView.setSelectedColor(Color.RED);
                // Tapping a title moves the pager to the tab at the same index.
                simplePagerTitleView.setOnClickListener(view -> mViewPager.setCurrentItem(index));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setColors(Color.parseColor("#FF0000"));
                indicator.setLineHeight(4);
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Keeps every page alive offscreen, e.g. 6 ssc tabs give a limit of 5, so prebuilt views
        // are never destroyed while swiping.
        mViewPager.setOffscreenPageLimit(mTitleDataList.size() - 1);
        // Links indicator and pager so swiping and tapping stay in step.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        isTabInit = true;
    }

    /**
     * Trend charts kept across refreshes; tab i uses trendViews.get(i - 1).
     */
    private List<TrendView2> trendViews = new ArrayList<>();

    /**
     * 将lottery 和 numTrend走势view加入到viewList
     */
    private void addView(TrophyEntity entity, List<TrendEntity> list) {
        // On the first call pages are inflated and appended to viewList in tab order; on later
        // calls the same views are fed new data, and resetDataView is used when the list's adapter
        // is of the other kind.
        if (entity != null) {
            for (int i = 0; i < mTitleDataList.size(); i++) {
                if (i == 0) {
                    // A null listView means the first build or a build after resetDataView, so
                    // page 0 is created and appended first, matching tab 0.
                    if (listView == null) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_open_history, null);
                        viewList.add(view);
                        listView = view.findViewById(R.id.listView);
                        OpenHistoryAdapter adapter = new OpenHistoryAdapter(getContext(), entity.bodyList, game);
                        listView.setAdapter(adapter);
                    } else if (listView.getAdapter() != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
                        try {
                            if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof OpenHistoryAdapter) {
                                ((OpenHistoryAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setData(entity.bodyList);
                            } else {
                                // The list holds the lottery-list adapter, so all pages are
                                // rebuilt for trend data; the rebuild does the rest, hence the
                                // return.
                                resetDataView(entity, list);
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            resetDataView(entity, list);
                            return;
                        }
                    }
                } else {
                    TrendView2 trendView = null;
                    // Creates trend pages until there is one per trend tab (5 for ssc); once they
                    // exist, each refresh reuses tab i's chart.
                    if (trendViews.size() < mTitleDataList.size() - 1) {
                        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_open_history_rentview, null);
                        viewList.add(view);
                        trendView = view.findViewById(R.id.trendView);
                        trendViews.add(trendView);
                    } else {
                        trendView = trendViews.get(i - 1);
                    }
                    List<RowInfo> rowInfoList = new ArrayList<RowInfo>();
                    // Tab i (1-based) reads its own slice of each issue's bodyArr, one entry per
                    // number (11 for 11x5, else 10), so tab 3 covers indexes 20..29. The same
                    // slice is used for the statistics arrays below.
                    int width = game.type.equals("11x5") ? 11 : 10;
                    int startIndex = (i - 1) * width;
                    int endIndex = i * width;
                    for (int j = 0; j < entity.bodyList.size(); j++) {
                        TrophyIssue trophyIssue = entity.bodyList.get(j);
                        RowInfo rowInfo = new RowInfo();
                        // k3 rows get each issue's whole bodyArr instead of a slice.
                        if (game.type.equals("k3")) {
                            rowInfo.rows = trophyIssue.bodyArr;
                        } else {
                            rowInfo.rows = trophyIssue.bodyArr.subList(startIndex, endIndex);
                        }
                        // The ball shown in each row is the issue's opened number for this tab's
                        // position, and the row is titled with the issue.
                        rowInfo.ballNum = trophyIssue.openNum.get(i - 1);
                        rowInfo.title = trophyIssue.issue;
                        rowInfoList.add(rowInfo);
                    }
                    // Passes the count of values per position (10, 11 for 11x5, 6 for k3) with the
                    // row list and the statistics slices; k3 gets the statistics arrays whole, and
                    // types without a case leave the chart empty.
                    switch (game.type) {
                        case "ssc"://时时彩
                            trendView.setRows(game.type, 10, 0, rowInfoList, entity.appearCountArr.subList(startIndex, endIndex), entity.averageMissingArr.subList(startIndex, endIndex), entity.maxAppearArr.subList(startIndex, endIndex), entity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "11x5"://11选5
                            startIndex = (i - 1) * 11;
                            endIndex = i * 11;
                            trendView.setRows(game.type, 11, 1, rowInfoList, entity.appearCountArr.subList(startIndex, endIndex), entity.averageMissingArr.subList(startIndex, endIndex), entity.maxAppearArr.subList(startIndex, endIndex), entity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "qxc"://七星彩
                            trendView.setRows(game.type, 10, 0, rowInfoList, entity.appearCountArr.subList(startIndex, endIndex), entity.averageMissingArr.subList(startIndex, endIndex), entity.maxAppearArr.subList(startIndex, endIndex), entity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "fc3d"://福彩3D
                            trendView.setRows(game.type, 10, 0, rowInfoList, entity.appearCountArr.subList(startIndex, endIndex), entity.averageMissingArr.subList(startIndex, endIndex), entity.maxAppearArr.subList(startIndex, endIndex), entity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "pk10"://pk10
                            trendView.setRows(game.type, 10, 1, rowInfoList, entity.appearCountArr.subList(startIndex, endIndex), entity.averageMissingArr.subList(startIndex, endIndex), entity.maxAppearArr.subList(startIndex, endIndex), entity.maxMissingArr.subList(startIndex, endIndex));
                            break;
                        case "k3"://快3
                            trendView.setRows(game.type, 6, 1, rowInfoList, entity.appearCountArr, entity.averageMissingArr, entity.maxAppearArr, entity.maxMissingArr);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
        // Lottery-list data follows the same build-or-refresh pattern as page 0 above, using
        // OpenHistoryLotteryListAdapter.
        if (list != null && list.size() > 0) {
            if (listView == null) {
                View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_open_history, null);
                viewList.add(view);
                listView = view.findViewById(R.id.listView);
                OpenHistoryLotteryListAdapter adapter = new OpenHistoryLotteryListAdapter(getContext(), list, game);
                listView.setAdapter(adapter);
            } else if (listView.getAdapter() != null && listView.getAdapter() instanceof HeaderViewListAdapter) {
                try {
                    if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof OpenHistoryLotteryListAdapter) {
                        ((OpenHistoryLotteryListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setData(list);
                    } else {
                        resetDataView(entity, list);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    resetDataView(entity, list);
                    return;
                }
            }
        }
        // Removing the header before adding it keeps exactly one copy on the list across repeated
        // refreshes.
        if (listView != null) {
            listView.removeHeaderView(headView);
            listView.addHeaderView(headView);
            // Arrays.binarySearch needs the array in sorted order.
            Arrays.sort(hideTabList);
            rb_lotteryType = headView.findViewById(R.id.rb_lotteryType);
            if (Arrays.binarySearch(hideTabList, game.type) >= 0) {//有些彩种不需要显示侧标
                rb_lotteryType.setVisibility(View.GONE);
            } else {
                // Selects the first option (numbers) before the listener is attached.
                rb_lotteryType.getChildAt(0).performClick();
                // Maps the checked child (0, 1 or 2) to OPENNUMBER, OPENSD or OPENSIZE and passes
                // it to whichever adapter the list wraps.
                rb_lotteryType.setOnCheckedChangeListener((radioGroup, i) -> {
                    OpenNumView2.OPENTYPE openType = OpenNumView2.OPENTYPE.OPENNUMBER;
                    Log.e("check", i + "");
                    if (i == rb_lotteryType.getChildAt(0).getId()) {
                        openType = OpenNumView2.OPENTYPE.OPENNUMBER;
                    } else if (i == rb_lotteryType.getChildAt(1).getId()) {
                        openType = OpenNumView2.OPENTYPE.OPENSD;
                    } else if (i == rb_lotteryType.getChildAt(2).getId()) {
                        openType = OpenNumView2.OPENTYPE.OPENSIZE;
                    }
                    if (listView.getAdapter() instanceof HeaderViewListAdapter) {
                        if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof OpenHistoryAdapter) {
                            ((OpenHistoryAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setType(openType);
                        } else if (((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter() instanceof OpenHistoryLotteryListAdapter)
                            ((OpenHistoryLotteryListAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter()).setType(openType);
                    }
                });
            }

        }
    }

    private void resetDataView(TrophyEntity entity, List<TrendEntity> list) {
        // Clearing listView makes addView build page 0 anew, and removing the pager adapter lets
        // setResultDasta or setLotteryList attach a fresh one over the refilled viewList.
        listView = null;
        mViewPager.setAdapter(null);
        viewList.clear();
        if (entity != null) {
            // Trend data wins when present; otherwise the lottery list is rebuilt.
            setResultDasta(entity);
        } else {
            setLotteryList(list);
        }
    }

    /**
     * Page 0's list, shared by both data paths; null until the first build and after
     * resetDataView.
     */
    ListView listView;

    @Override
    public void setPresenter(OpenHistoryContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    @Override
    public void setResultDasta(TrophyEntity list) {
        // A null result hides the pager and shows the no-data text.
        if (list != null) {
            tv_noData.setVisibility(View.GONE);
            mViewPager.setVisibility(View.VISIBLE);
            initMagicIndicator();
            addView(list, null);
            // The pager adapter is attached once; later refreshes only update the existing page
            // views.
            if (mViewPager.getAdapter() == null) {
                mViewPager.setAdapter(new OpenHistoryPagerAdapter(viewList));
            }
        } else {
            mViewPager.setVisibility(View.GONE);
            tv_noData.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setLotteryList(List<TrendEntity> list) {
        initMagicIndicator();
        addView(null, list);
        if (mViewPager.getAdapter() == null) {
            mViewPager.setAdapter(new OpenHistoryPagerAdapter(viewList));
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Releases the title bar's listener only when the activity is really finishing, not when
        // it just goes to the background.
        if (isFinishing()) {
            if (mHeadView != null) {
                mHeadView.unRegisterRefreshUserInfo();
            }
        }
    }

    /**
     * 设置开奖公告时间
     */
    @Override
    public void setOpenTimeHead(Map<String, String> timeHead) {
        // The time label is shown only when the map holds an entry for this game's code.
        if (timeHead == null || !timeHead.containsKey(game.code)) {
            openTimeHead.setVisibility(View.GONE);
        } else {
            openTimeHead.setText(timeHead.get(game.code));
            openTimeHead.setVisibility(View.VISIBLE);
        }
    }

    private boolean refreshOpenTimeHeadView() {
        return false;
    }

    @Override
    public Context getContext() {
        // The activity serves as the context for inflating pages and building adapters.
        return this;
    }
}
