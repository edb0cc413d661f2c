/*
 * Shows a tabbed game-centre screen whose pages come from a navigation list that the presenter
 * fetches. onCreate binds the views and requests that list. setGameCenterNav then stores it,
 * builds one page view per entry, wires the MagicIndicator tabs and the page-change listener, and
 * loads page 0. Loading a page dispatches on the entry's type. Some types call presenter methods
 * whose results come back through the View callbacks. Others build a grid of sub-categories whose
 * first item is auto-clicked to fetch games. Every callback writes into the view in mViews at the
 * pager's current index, and mPresenter is replaced on each page switch.
 */
package com.tencent.game.user.gamecenter.activity;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.main.adapter.VideoGameAdapter;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.contract.ShowDetailGameListContract;
import com.tencent.game.main.impl.ShowDetailGameListPresenterImpl;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.main.view.LBViewPager;
import com.tencent.game.service.Router;
import com.tencent.game.user.gamecenter.adapter.GameCenterLotteryAdapter;
import com.tencent.game.user.gamecenter.adapter.GameCenterTypeAdapter;
import com.tencent.game.user.gamecenter.adapter.GameCenterViewAdapter;
import com.tencent.game.user.gamecenter.adapter.NextMenuAdapter;
import com.tencent.game.util.ConstantManager;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

@Route(path = "/activity/gameCenter")
public class GameCenterActivity extends BaseLBTitleActivity implements ShowDetailGameListContract.View {

    @BindView(R.id.viewPager)
    LBViewPager mViewPager;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.lb_head_view)
    LBTitleHeadView lbHeadView;
    /**
     * rvType and rvGame are reassigned whenever a page is filled, so they always point at the last
     * page touched.
     */
    RecyclerView rvType;
    GridView rvGame;
    /**
     * Indices match ViewPager positions, because setGameCenterNav adds exactly one view per nav
     * entry, in order.
     */
    private List<View> mViews = new Vector<>();
    private List<GameCenterNavEntity> mTitleDataList;

    private GameCenterTypeAdapter gameCenterTypeAdapter;
    /**
     * Child index of the last checked sub-category. It is shared by all pages and never reset, so
     * the first click on a new page may try to uncheck an index in that page's grid.
     */
    private int lastChooseRb;
    /**
     * Replaced on every page change. bindData creates the first one, and setPresenter can
     * overwrite it.
     */
    private ShowDetailGameListContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gamecenter);
        ButterKnife.bind(this);
        // Runs after ButterKnife.bind because setGameCenterNav, reached through the presenter,
        // uses the bound mViewPager and magicIndicator.
        bindData();
    }

    private void initView(final List<AllLiveGamesEntity> allLiveGamesEntities){
            // Switching pages, by swipe, tab tap or setCurrentItem, reloads the newly selected
            // page from scratch.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int pos) {
                    // Results still on their way belong to the page left: its presenter drops them,
                    // and a new one serves this page.
                    mPresenter.onDestroy();
                    mPresenter = new ShowDetailGameListPresenterImpl(GameCenterActivity.this);
                    ininViewPagerData(pos, allLiveGamesEntities);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });

        // Load the first page on entry
        ininViewPagerData(0, allLiveGamesEntities);
    }

    /**
     * Dispatches on the nav type. Types with no case leave the page untouched. Presenter calls
     * deliver their results through the View callbacks below, which write into the current page.
     */
    private void ininViewPagerData(int pos, List<AllLiveGamesEntity> allLiveGamesEntities){

        List<GameCenterNavEntity> tmpList = new ArrayList<>();
        // Switching on a String throws a NullPointerException if the entry's type is null.
        switch (mTitleDataList.get(pos).getType()){
            case "live":
                mPresenter.initLive();
                break;
            case "sports":
                mPresenter.initSport();
                break;
            case "chess":
                // binarySearch only gives correct results on a sorted array, so the shared
                // constant array is sorted in place before searching.
                Arrays.sort(ConstantManager.chess);
                // With no scheduler, Flowable.fromIterable emits synchronously on this thread, so
                // tmpList is complete before initGameCenterTypeAdapter reads it. Only games whose
                // code appears in the chess array are kept.
                Flowable.fromIterable(allLiveGamesEntities)
                        .filter(strings -> Arrays.binarySearch(ConstantManager.chess, strings.getCode()) >= 0)
                        .subscribe(entity -> tmpList.add(new GameCenterNavEntity(entity.getName(), mTitleDataList.get(pos).getType(), entity.getCode())));
                initGameCenterTypeAdapter(pos, tmpList);

                break;
            case "ele":
                // Same filtering as the chess case, against the electronic code array.
                Arrays.sort(ConstantManager.electronic);
                Flowable.fromIterable(allLiveGamesEntities)
                        .filter(strings -> Arrays.binarySearch(ConstantManager.electronic, strings.getCode()) >= 0)
                        .subscribe(entity -> tmpList.add(new GameCenterNavEntity(entity.getName(), mTitleDataList.get(pos).getType(), entity.getCode())));
                initGameCenterTypeAdapter(pos, tmpList);
                break;
            case "fish":
                // There is no sub-category grid here; the nav type string itself is passed as the
                // game kind.
                mPresenter.getGameList(mTitleDataList.get(pos).getType());
                break;
            case "lottery":
                // Lottery uses the fixed category list in initCp rather than codes from
                // allLiveGamesEntities.
                initCp(pos);
                break;
            case "wzGlory":
                Router.startActivity(getActivityContext(), "/wzGlory");
                // Opens a separate screen and jumps the pager back to page 0. When the pager was
                // elsewhere, this fires onPageSelected, which builds a fresh presenter and reloads
                // page 0.
                mViewPager.setCurrentItem(0);
                break;
            case "hot":
                // The entry carries its own sub-menu list, which fills the grid directly without a
                // presenter call.
                setNextMenuList(mTitleDataList.get(pos).getNextMenu());
                break;
        }
    }

    private void initCp(int pos){
        List<GameCenterNavEntity> tmpList = new ArrayList<>();
        // Each third argument becomes the game kind that a tap passes to getLottery. "all" is the
        // last entry, and codes "0" to "8" come before it.
        tmpList.add(new GameCenterNavEntity("六合彩", mTitleDataList.get(pos).getType(), "0"));
        tmpList.add(new GameCenterNavEntity("低频彩", mTitleDataList.get(pos).getType(), "1"));
        tmpList.add(new GameCenterNavEntity("时时彩", mTitleDataList.get(pos).getType(), "2"));
        tmpList.add(new GameCenterNavEntity("PK拾", mTitleDataList.get(pos).getType(), "3"));
        tmpList.add(new GameCenterNavEntity("11选5", mTitleDataList.get(pos).getType(), "4"));
        tmpList.add(new GameCenterNavEntity("快乐彩", mTitleDataList.get(pos).getType(), "5"));
        tmpList.add(new GameCenterNavEntity("快三", mTitleDataList.get(pos).getType(), "6"));
        tmpList.add(new GameCenterNavEntity("PC蛋蛋", mTitleDataList.get(pos).getType(), "7"));
        tmpList.add(new GameCenterNavEntity("七星彩", mTitleDataList.get(pos).getType(), "8"));
        tmpList.add(new GameCenterNavEntity("全部", mTitleDataList.get(pos).getType(), "all"));
        initGameCenterTypeAdapter(pos, tmpList);
    }

    private void initGameCenterTypeAdapter(int pos, List<GameCenterNavEntity> tmpList){
        // Looks up the grid in the page for pos, not the current page. These are usually the same,
        // because callers pass the selected position.
        rvType = mViews.get(pos).findViewById(R.id.rv_type);
        gameCenterTypeAdapter = null;
        gameCenterTypeAdapter = new GameCenterTypeAdapter(getActivityContext());
        // Sub-categories are laid out four per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivityContext(), 4);
        rvType.setLayoutManager(gridLayoutManager);
        gameCenterTypeAdapter.fillList(tmpList);
        rvType.setAdapter(gameCenterTypeAdapter);
        // A tap unchecks the previously chosen radio button, checks the tapped one, records its
        // index and fetches that category's games.
        ItemClickSupport.addTo(rvType).setOnItemClickListener((recyclerView, position, v) -> {
            // getChildAt returns null for an index with no laid-out child, for example one left
            // over from another page's grid. The resulting exception is swallowed so the new item
            // can still be checked.
            try {
                ((RadioButton)recyclerView.getChildAt(lastChooseRb).findViewById(R.id.tv_gameType)).setChecked(false);
            }catch (Exception e){}
            ((RadioButton)v.findViewById(R.id.tv_gameType)).setChecked(true);
            lastChooseRb = position;
            // Every entry in tmpList carries the page's type, so the whole grid takes the same
            // branch. "lottery" goes to getLottery, and everything else goes to getGameList.
            if(tmpList.get(position).getType().equals("lottery")){
                mPresenter.getLottery(gameCenterTypeAdapter.getItem(position).getGameKind());
            }else {
                mPresenter.getGameList(gameCenterTypeAdapter.getItem(position).getGameKind());
            }
        });
        // After the first layout, the first item is tapped programmatically so a category loads
        // without user action. The listener removes itself so later layouts do not repeat the tap.
        rvType.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View firstType = rvType.getChildAt(0);
                // An empty grid has no child at index 0; for example, when no codes matched,
                // nothing is auto-selected.
                if (firstType != null) {
                    firstType.performClick();
                }
                rvType.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void bindData(){
        // The nav list arrives later through setGameCenterNav, which builds the pages.
        mPresenter = new ShowDetailGameListPresenterImpl(this);
        mPresenter.getgameCenterNav();
    }

    @Override
    public void setGameCenterNav(List<GameCenterNavEntity> mTitleDataList, final List<AllLiveGamesEntity> allLiveGamesEntities) {
        this.mTitleDataList = mTitleDataList;

        Flowable.fromIterable(mTitleDataList)
                .subscribe(mTitleData ->{
                    // binarySearch only finds matches if oneRecyclerView and twoRecyclerView are
                    // in ascending order, because they are not sorted here. The first match
                    // decides which layout the page inflates.
                    if(Arrays.binarySearch(ConstantManager.oneRecyclerView, mTitleData.getType()) >= 0){
                        mViews.add(LayoutInflater.from(this).inflate(R.layout.view_onerecyclerview, null));
                    }else if(Arrays.binarySearch(ConstantManager.twoRecyclerView, mTitleData.getType()) >= 0){
                        mViews.add(LayoutInflater.from(this).inflate(R.layout.view_tworecyclerview, null));
                    }else {
                        // Types in neither array get a blank View. Later lookups of grid or
                        // include views on such a page return null.
                        mViews.add(new View(this));
                    }
                });

        // The pager adapter receives the same mViews list that the callbacks index by the current
        // item.
        mViewPager.setAdapter(new GameCenterViewAdapter(this, mViews, this.mTitleDataList));
        initMagicIndicator();
        initView(allLiveGamesEntities);
    }

    private void initMagicIndicator() {

        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tabs evenly across the indicator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitleDataList == null ? 0 : mTitleDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setText(mTitleDataList.get(index).getName());
                simplePagerTitleView.setNormalColor(Color.parseColor("#FFFFFF"));
                simplePagerTitleView.setTextSize(14);
                simplePagerTitleView.setSelectedColor(Color.WHITE);
                // Tapping a tab moves the pager, which fires onPageSelected and reloads that page.
                simplePagerTitleView.setOnClickListener(v -> {
                    mViewPager.setCurrentItem(index);
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(1.2f));
                indicator.setYOffset(UIUtil.dip2px(context, 1));
                indicator.setLineHeight(UIUtil.dip2px(context, 1));
                indicator.setColors(getResources().getColor(R.color.white));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // A limit of count minus one keeps every page alive, so each view in mViews stays attached
        // while hidden. ViewPager raises values below 1 to 1, which covers lists of zero or one
        // entry.
        mViewPager.setOffscreenPageLimit(mTitleDataList.size()-1);
        // Links pager scrolling and selection to the indicator so the tab highlight follows the
        // page.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
    }

    @Override
    public void addGameLayout(View view) {

        // Hides the game grid on the current page and shows the supplied view in its include
        // layout instead.
        rvGame = mViews.get(mViewPager.getCurrentItem()).findViewById(R.id.videoGameGridView);
        rvGame.setVisibility(View.GONE);
        LinearLayout includeLayout = mViews.get(mViewPager.getCurrentItem()).findViewById(R.id.include_layout);
        // Clearing first means repeated calls replace the shown view instead of stacking views.
        includeLayout.removeAllViews();
        includeLayout.addView(view);
        includeLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setGameList(List<VideoGameItem> list) {
        // Results land on whichever page is current when they arrive, not necessarily the page
        // that requested them.
        rvGame = mViews.get(mViewPager.getCurrentItem()).findViewById(R.id.videoGameGridView);
        VideoGameAdapter adapter = new VideoGameAdapter(getActivityContext(), list);
        rvGame.setAdapter(adapter);
    }

    private void setNextMenuList(List<GameCenterNavEntity.NextMenuBean> list){
        rvGame = mViews.get(mViewPager.getCurrentItem()).findViewById(R.id.videoGameGridView);
        NextMenuAdapter nextMenuAdapter = new NextMenuAdapter(getActivityContext(), list);
        rvGame.setAdapter(nextMenuAdapter);
    }

    @Override
    public void setAppGamesLubby(List<GameLobbyBean> bean) {

    }

    @Override
    public void setLotteryInfo(List<GameQueue> gameQueues) {
        rvGame = mViews.get(mViewPager.getCurrentItem()).findViewById(R.id.videoGameGridView);
        GameCenterLotteryAdapter gameCenterLotteryAdapter = new GameCenterLotteryAdapter(this, gameQueues);
        // The lottery grid uses two columns. Nothing here sets the column count back for later
        // lists on the same GridView.
        rvGame.setNumColumns(2);
        rvGame.setAdapter(gameCenterLotteryAdapter);
    }

    @Override
    public void setData(List<AppDpData.DpDataItem> dpDataItemList) {

    }
    @Override
    public void setPresenter(ShowDetailGameListContract.Presenter presenter) {
        // Lets a presenter register itself, replacing the one this activity created.
        this.mPresenter = presenter;
    }

    @Override
    public AppCompatActivity getActivity() {
        return this;
    }

    @Override
    public Context getActivityContext() {
        return this;
    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
