/*
 * Shows the games of one category selected by the "show_game_type" extra;
 * ShowDetailGameListPresenterImpl loads them and its callbacks render them into mGameLayout. Live,
 * sports, KY and JB go straight to a presenter call with the tab strip hidden. Electronic, chess,
 * gaming and lottery first build a list of platform tabs, and setTypes() picks the first tab so
 * that chooseType() loads its games or lotteries. setGameList fills a four-column grid,
 * setLotteryInfo a two-column grid, and addGameLayout inserts a ready-made view; each of them also
 * toggles the no-data text.
 */
package com.tencent.game.main.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.main.adapter.LobbySecondAdapter;
import com.tencent.game.main.adapter.VideoGameAdapter;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.contract.ShowDetailGameListContract;
import com.tencent.game.main.impl.ShowDetailGameListPresenterImpl;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.user.gamecenter.adapter.GameCenterLotteryAdapter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LobbyGameManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 某一类游戏的列表（Router "/sports"、"/electronic"、"/chess"、"/live"... 经 ARouter 打开，
 * 侧边栏直接打开）。extra "show_game_type"：1 真人（默认），2 体育，3 开元棋牌，4 金宝棋牌，
 * 5 电子，6 棋牌，7 电竞，8 彩票。有多个平台或分类时上方是平台标签，下方是游戏宫格。
 */
@Route(path = "/activity/showdetailgame")
public class ShowDetailGameListActivity extends BaseActivity implements ShowDetailGameListContract.View {
    /**
     * Values of the "show_game_type" extra; a missing or unknown value falls through to the
     * live-video default.
     */
    public static final int TYPE_LIVE = 1;
    public static final int TYPE_SPORTS = 2;
    public static final int TYPE_KY = 3;
    public static final int TYPE_JB = 4;
    public static final int TYPE_ELECTRONIC = 5;
    public static final int TYPE_CHESS = 6;
    public static final int TYPE_GAMING = 7;
    public static final int TYPE_CP = 8;

    private ShowDetailGameListContract.Presenter mPresenter;
    private RecyclerView mRvType;
    private LinearLayout mGameLayout;
    private TextView mTvNoData;
    private LobbySecondAdapter mTypeAdapter;
    /**
     * Passed to mTypeAdapter at construction; setTypes refills this same list in place instead of
     * replacing it, then notifies the adapter.
     */
    private final List<GameCenterNavEntity> mTypes = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_detail_game_list);
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        mRvType = findViewById(R.id.rv_type);
        mGameLayout = findViewById(R.id.gameLayout);
        mTvNoData = findViewById(R.id.tv_nodata);
        mRvType.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        mTypeAdapter = new LobbySecondAdapter(this, mTypes);
        mRvType.setAdapter(mTypeAdapter);
        // The tapped adapter position is used directly as the index into mTypes.
        ItemClickSupport.addTo(mRvType).setOnItemClickListener((recyclerView, position, v) -> chooseType(position));

        // The presenter is created and started before the switch below, because every branch
        // issues a load through it.
        mPresenter = new ShowDetailGameListPresenterImpl(this);
        mPresenter.onCreate();

        int type = getIntent().getIntExtra("show_game_type", TYPE_LIVE);
        switch (type) {
            case TYPE_SPORTS:
                headView.setTitle("体育赛事");
                mRvType.setVisibility(View.GONE);
                mPresenter.initSport();
                break;
            case TYPE_KY:
                headView.setTitle("开元棋牌");
                mRvType.setVisibility(View.GONE);
                mPresenter.getGameList("ky");
                break;
            case TYPE_JB:
                headView.setTitle("金宝棋牌");
                mRvType.setVisibility(View.GONE);
                mPresenter.getGameList("jb");
                break;
            case TYPE_ELECTRONIC:
                headView.setTitle("电子游艺");
                initPlatformTypes("ele", ConstantManager.electronic);
                break;
            case TYPE_CHESS:
                headView.setTitle("棋牌游戏");
                initPlatformTypes("chess", ConstantManager.chess);
                break;
            case TYPE_GAMING:
                headView.setTitle("电子竞技");
                // Gaming and lottery get their tab lists from LobbyGameManager, which hands them
                // to setTypes.
                LobbyGameManager.getInstance().getElectricContest(this, "gaming", this::setTypes);
                break;
            case TYPE_CP:
                headView.setTitle("彩票游戏");
                LobbyGameManager.getInstance().initSecondTitleLottery("lottery", this::setTypes);
                break;
            case TYPE_LIVE:
            default:
                headView.setTitle("真人视讯");
                mRvType.setVisibility(View.GONE);
                mPresenter.initLive();
                break;
        }
    }

    /**
     * 平台标签：全部平台里代码在 codes 中的，按服务器给的顺序。
     */
    private void initPlatformTypes(String type, String[] codes) {
        // Keeps only the platforms whose code is in codes, in the order the server returned them;
        // with codes {a, b} and a server list b, c, a the tabs are b then a.
        List<String> codeList = Arrays.asList(codes);
        ConstantManager.getInstance().getAllLiveGames(this, allLiveGames -> {
            List<GameCenterNavEntity> list = new ArrayList<>();
            // A null server list leaves no tabs, which setTypes shows as no data.
            if (allLiveGames != null) {
                for (AllLiveGamesEntity entity : allLiveGames) {
                    if (codeList.contains(entity.getCode())) {
                        list.add(new GameCenterNavEntity(entity.getName(), type, entity.getCode()));
                    }
                }
            }
            setTypes(list);
        });
    }

    private void setTypes(List<GameCenterNavEntity> list) {
        mTypes.clear();
        if (list != null) {
            mTypes.addAll(list);
        }
        mTypeAdapter.notifyDataSetChanged();
        // The strip only appears with two or more tabs; a single platform is loaded without a
        // selector.
        mRvType.setVisibility(mTypes.size() > 1 ? View.VISIBLE : View.GONE);
        if (mTypes.isEmpty()) {
            showNoData(true);
        } else {
            // Selecting the first tab right away shows a game list without the user tapping.
            chooseType(0);
        }
    }

    private void chooseType(int position) {
        // Ignores positions that no longer exist after the tab list was replaced.
        if (position < 0 || position >= mTypes.size()) {
            return;
        }
        mTypeAdapter.setChecked(position);
        GameCenterNavEntity entity = mTypes.get(position);
        // Lottery tabs load a lottery queue; every other tab loads a game list by its game kind.
        if ("lottery".equals(entity.getType())) {
            mPresenter.getLottery(entity.getGameKind());
        } else {
            mPresenter.getGameList(entity.getGameKind());
        }
    }

    private void showNoData(boolean show) {
        mTvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
        mGameLayout.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    /**
     * This callback does nothing on this screen; the same holds for setData and setGameCenterNav.
     */
    @Override
    public void setAppGamesLubby(List<GameLobbyBean> list) {
    }

    @Override
    public void addGameLayout(View view) {
        // Shows the game area and swaps in the presenter's view in place of any earlier grid.
        showNoData(false);
        mGameLayout.removeAllViews();
        mGameLayout.addView(view);
    }

    @Override
    public void setData(List<AppDpData.DpDataItem> list) {
    }

    @Override
    public void setGameList(List<VideoGameItem> list) {
        // A null or empty list still gets an empty grid, hidden behind the no-data text.
        showNoData(list == null || list.isEmpty());
        mGameLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.lobby_grid_view, mGameLayout, false);
        mGameLayout.addView(view);
        GridView gridView = view.findViewById(R.id.gridView);
        gridView.setNumColumns(4);
        // A null list becomes an empty one so that the adapter always gets a list.
        gridView.setAdapter(new VideoGameAdapter(this, list == null ? new ArrayList<>() : list));
    }

    @Override
    public void setLotteryInfo(List<GameQueue> queue) {
        showNoData(queue == null || queue.isEmpty());
        mGameLayout.removeAllViews();
        View view = LayoutInflater.from(this).inflate(R.layout.lobby_grid_view, mGameLayout, false);
        mGameLayout.addView(view);
        GridView gridView = view.findViewById(R.id.gridView);
        // Lottery entries use two columns, game lists four.
        gridView.setNumColumns(2);
        gridView.setAdapter(new GameCenterLotteryAdapter(this, queue == null ? new ArrayList<>() : queue));
    }

    @Override
    public void setGameCenterNav(List<GameCenterNavEntity> gameCenterNavList, List<AllLiveGamesEntity> allLiveGamesEntities) {
    }

    @Override
    public void setPresenter(ShowDetailGameListContract.Presenter presenter) {
        mPresenter = presenter;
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
    protected void onDestroy() {
        // mPresenter is always set in onCreate before this can run.
        mPresenter.onDestroy();
        super.onDestroy();
    }
}
