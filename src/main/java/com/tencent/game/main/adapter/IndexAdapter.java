/*
 * Builds the home screen as a RecyclerView whose rows follow the main_flex list of the first
 * index_flex entry in IndexData. Each row's modelComponents picks a view type and a holder, and
 * null or unknown names become zero-height rows. Three pieces of state are shared across rows:
 * lottery open info pushed by LotteryManager under a listener key, the selected lobby category
 * mirrored in a floating GameClassifyIndicatorView, and a main-thread Handler loop that rotates
 * winner messages. The host calls setGameClassifyIndicatorView to get the floating bar, and the
 * RecyclerView attach and detach callbacks add and remove the scroll listener that shows or hides
 * it.
 */
package com.tencent.game.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.MainFlexBean;
import com.tencent.game.entity.OpenInfo;
import com.tencent.game.main.activity.EleGameListSearchActivity;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameLobbyBean3;
import com.tencent.game.main.bean.IndexData;
import com.tencent.game.main.bean.LiveGame;
import com.tencent.game.main.bean.NoticeWinMessage;
import com.tencent.game.main.contract.IndexContract;
import com.tencent.game.main.view.GameClassifyIndicatorView;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.LotteryManager;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.gamecenter.adapter.GameCenterLotteryAdapter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.LivePermissionsAccessUtils;
import com.tencent.game.util.LobbyGameManager;
import com.tencent.game.util.UrlUtil;
import com.tencent.game.util.ViewUtil;
import com.tencent.game.view.ScrollViewGridView;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 首页列表：一行一个模块，行的顺序和种类取自 index_flex 第一项的 main_flex（modelComponents）。
 * <ul>
 * <li>AppIndexBanner 轮播图，AppIndexNotice 滚动公告（点开看公告列表），AppIndexChat 横幅；</li>
 * <li>AppIndexDpgame 真人/电子游戏，AppIndexLottery 热门彩票（用 "index_key" 接收开奖信息的定时更新）；</li>
 * <li>AppIndexWinner 中奖喜报，每 2 秒翻一条，startRoll / stopRoll 控制（离开屏幕时停）；</li>
 * <li>AppIndexGamesLobby 游戏大厅：分类标签 + 该分类的内容，滚出屏幕后由悬浮的 GameClassifyIndicatorView 代替标签；</li>
 * <li>AppIndexGamesLobby3、AppIndexSlider2 入口图；AppIndexQuick、AppIndexQuick2 五个快捷入口，交给 view.bindShortCutClick；</li>
 * <li>AppOnLineCount 和不认识的模块不占位置（在线人数由首页自己显示）。</li>
 * </ul>
 * 数据都在 IndexData 里，首页更新某个字段后 notifyItemChanged 对应的行。
 */
public class IndexAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Key under which the constructor registers its open-info listener with LotteryManager.
     */
    private static final String LOTTERY_LISTENER_KEY = "index_key";
    /** 中奖喜报翻页间隔（毫秒） */
    private static final long ROLL_INTERVAL = 2000;

    /**
     * View type for null or unrecognised modules; it inflates nothing and takes zero height.
     */
    private static final int TYPE_EMPTY = 0;
    private static final int TYPE_BANNER = 1;
    private static final int TYPE_NOTICE = 2;
    private static final int TYPE_DP_GAME = 3;
    private static final int TYPE_LOTTERY = 4;
    private static final int TYPE_WINNER = 5;
    private static final int TYPE_LOBBY = 6;
    private static final int TYPE_LOBBY3 = 7;
    private static final int TYPE_SLIDER2 = 8;
    private static final int TYPE_HENG_FU = 9;
    private static final int TYPE_QUICK = 10;
    private static final int TYPE_QUICK2 = 11;

    private final Context mContext;
    private final IndexData mData;
    private final IndexContract.View mView;
    /**
     * Bound to the main looper, so the winner rotation always runs on the UI thread, whoever calls
     * startRoll.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private GameClassifyIndicatorView mIndicatorView;
    private RecyclerView mRecyclerView;
    private RecyclerView.OnScrollListener mFloatScrollListener;

    /**
     * Last holder bound for the winner row; showWinner writes into it, and it stays null until
     * that row is first bound.
     */
    private WinnerHolder mWinnerHolder;
    private boolean isRolling;
    /**
     * Grows by one per tick and is reduced modulo the message count only when read, so a new
     * message list picks up at some offset rather than from zero.
     */
    private int mWinnerIndex;
    /**
     * Checks isRolling first, so a tick that still runs after stopRoll ends the loop instead of
     * rescheduling; otherwise it advances, redraws and queues itself again 2 seconds later.
     */
    private final Runnable mRollRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRolling) {
                return;
            }
            mWinnerIndex++;
            showWinner();
            mHandler.postDelayed(this, ROLL_INTERVAL);
        }
    };

    /** 游戏大厅选中的分类 */
    private int mLobbyChecked = 0;
    /**
     * Starts from LotteryManager's current snapshot and is replaced wholesale by each interval
     * callback; findOpenInfo reads it.
     */
    private List<OpenInfo> mOpenInfos;

    public IndexAdapter(Context context, IndexData data, IndexContract.View view) {
        mContext = context;
        mData = data;
        mView = view;
        mOpenInfos = LotteryManager.getInstance().getOpenInfo();
        // Each update swaps in the new list and rebinds only the lottery row, found by its module
        // name; if main_flex has no lottery row, nothing is redrawn.
        LotteryManager.getInstance().registerIntervalData(list -> {
            mOpenInfos = list;
            int position = getPosition("AppIndexLottery");
            if (position >= 0) {
                notifyItemChanged(position);
            }
        }, LOTTERY_LISTENER_KEY);
    }

    /**
     * 悬浮分类标签栏：游戏大厅那一行滚出屏幕时显示，标签和大厅的选中项保持一致。
     */
    public void setGameClassifyIndicatorView(GameClassifyIndicatorView indicatorView) {
        mIndicatorView = indicatorView;
        if (mIndicatorView == null) {
            return;
        }
        // Starts hidden; updateFloatIndicator shows it once the lobby row scrolls above the top.
        mIndicatorView.setVisibility(View.GONE);
        updateIndicatorTitles();
        // A tap selects the category and then scrolls the lobby row to offset 0 so its content is
        // in view; this needs a LinearLayoutManager and a lobby row in main_flex.
        mIndicatorView.setOnItemClickListener(position -> {
            selectLobby(position);
            int lobbyPosition = getPosition("AppIndexGamesLobby");
            if (mRecyclerView != null && lobbyPosition >= 0
                    && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(lobbyPosition, 0);
            }
        });
    }

    /**
     * Repeated calls while rolling are ignored, so both attach callbacks and visibility checks can
     * call it without queuing two loops.
     */
    public void startRoll() {
        if (isRolling) {
            return;
        }
        isRolling = true;
        // Clears any stray pending tick before queuing the first one 2 seconds out.
        mHandler.removeCallbacks(mRollRunnable);
        mHandler.postDelayed(mRollRunnable, ROLL_INTERVAL);
    }

    public void stopRoll() {
        isRolling = false;
        mHandler.removeCallbacks(mRollRunnable);
    }

    /**
     * Returns an empty list when any level is missing, so the item count becomes 0 and getPosition
     * returns -1 instead of throwing.
     */
    private List<MainFlexBean> getMainFlex() {
        if (mData.indexFlexJson == null || mData.indexFlexJson.getIndex_flex() == null
                || mData.indexFlexJson.getIndex_flex().isEmpty()
                || mData.indexFlexJson.getIndex_flex().get(0).getMain_flex() == null) {
            return new ArrayList<>();
        }
        return mData.indexFlexJson.getIndex_flex().get(0).getMain_flex();
    }

    /**
     * Linear search for the first row whose modelComponents equals the name. Example: main_flex
     * [AppIndexBanner, AppIndexNotice, AppIndexGamesLobby] gives 2 for "AppIndexGamesLobby" and -1
     * for "AppIndexLottery".
     */
    private int getPosition(String model) {
        List<MainFlexBean> flex = getMainFlex();
        for (int i = 0; i < flex.size(); i++) {
            if (TextUtils.equals(flex.get(i).getModelComponents(), model)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return getMainFlex().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Read from main_flex on every call, so a changed IndexData.indexFlexJson changes the row
        // types after the next notify.
        String model = getMainFlex().get(position).getModelComponents();
        if (model == null) {
            return TYPE_EMPTY;
        }
        switch (model) {
            case "AppIndexBanner":
                return TYPE_BANNER;
            case "AppIndexNotice":
                return TYPE_NOTICE;
            case "AppIndexDpgame":
                return TYPE_DP_GAME;
            case "AppIndexLottery":
                return TYPE_LOTTERY;
            case "AppIndexWinner":
                return TYPE_WINNER;
            case "AppIndexGamesLobby":
                return TYPE_LOBBY;
            case "AppIndexGamesLobby3":
                return TYPE_LOBBY3;
            case "AppIndexSlider2":
                return TYPE_SLIDER2;
            case "AppIndexChat":
                return TYPE_HENG_FU;
            case "AppIndexQuick":
                return TYPE_QUICK;
            case "AppIndexQuick2":
                return TYPE_QUICK2;
            default:
                return TYPE_EMPTY;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case TYPE_BANNER:
                return new BannerHolder(inflater.inflate(R.layout.item_index_banner, parent, false));
            case TYPE_NOTICE:
                return new NoticeHolder(inflater.inflate(R.layout.item_index_notice, parent, false));
            case TYPE_DP_GAME:
            case TYPE_LOTTERY:
            case TYPE_LOBBY3:
                // Live games, hot lottery and lobby3 share one grid layout; their bind methods set
                // the title, the column count and the cell adapter.
                return new GridHolder(inflater.inflate(R.layout.item_index_grid, parent, false));
            case TYPE_WINNER:
                return new WinnerHolder(inflater.inflate(R.layout.item_index_winner, parent, false));
            case TYPE_LOBBY:
                return new LobbyHolder(inflater.inflate(R.layout.item_index_lobby, parent, false));
            case TYPE_SLIDER2:
                return new SliderHolder(inflater.inflate(R.layout.item_index_slider2, parent, false));
            case TYPE_HENG_FU:
                return new HengFuHolder(inflater.inflate(R.layout.item_index_hengfu, parent, false));
            case TYPE_QUICK:
                return new QuickHolder(inflater.inflate(R.layout.item_index_quick, parent, false));
            case TYPE_QUICK2:
                // Both quick-entry variants use the same holder and differ only in layout, so each
                // layout must contain quick_0 to quick_4.
                return new QuickHolder(inflater.inflate(R.layout.item_index_quick2, parent, false));
            case TYPE_EMPTY:
            default:
                View empty = new View(parent.getContext());
                // Full width and zero height keep the position in the adapter without taking
                // space.
                empty.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
                return new RecyclerView.ViewHolder(empty) {
                };
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_BANNER:
                ((BannerHolder) holder).bind(mData.bannerUrls);
                break;
            case TYPE_NOTICE:
                ((NoticeHolder) holder).bind(mData.notice);
                break;
            case TYPE_DP_GAME:
                bindLiveGames((GridHolder) holder);
                break;
            case TYPE_LOTTERY:
                bindLottery((GridHolder) holder);
                break;
            case TYPE_LOBBY3:
                bindLobby3((GridHolder) holder);
                break;
            case TYPE_WINNER:
                // Kept so the rolling runnable can update this row later; the text is set at once
                // so the row is not blank before the first tick.
                mWinnerHolder = (WinnerHolder) holder;
                showWinner();
                break;
            case TYPE_LOBBY:
                ((LobbyHolder) holder).bind();
                break;
            case TYPE_SLIDER2:
                ((SliderHolder) holder).bind(mData.appIndexSliders);
                break;
            case TYPE_HENG_FU:
                ((HengFuHolder) holder).bind();
                break;
            case TYPE_QUICK:
            case TYPE_QUICK2:
                ((QuickHolder) holder).bind();
                break;
            default:
                break;
        }
    }

    /** 中奖喜报行出现在屏幕上时开始翻页，离开时停止（首页滚动时也会按可见性调用） */
    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof WinnerHolder) {
            startRoll();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder instanceof WinnerHolder) {
            stopRoll();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stored for updateFloatIndicator and for the indicator's scroll-to-lobby tap.
        mRecyclerView = recyclerView;
        // Every scroll re-evaluates whether the floating category bar should show.
        mFloatScrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                updateFloatIndicator();
            }
        };
        recyclerView.addOnScrollListener(mFloatScrollListener);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Removing the listener and clearing mRecyclerView stops further updates; the roll is
        // stopped and the floating bar hidden because no row is left to back them.
        recyclerView.removeOnScrollListener(mFloatScrollListener);
        mRecyclerView = null;
        stopRoll();
        if (mIndicatorView != null) {
            mIndicatorView.setVisibility(View.GONE);
        }
    }

    /**
     * 游戏大厅那一行的顶部滚到列表顶部以上时显示悬浮标签栏。
     */
    private void updateFloatIndicator() {
        if (mIndicatorView == null || mRecyclerView == null
                || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int lobbyPosition = getPosition("AppIndexGamesLobby");
        boolean show = false;
        // Example with the lobby at position 3: a first visible position of 4 shows the bar, and 3
        // with the row top at -10 also shows it, while top 0 or a first visible position of 2
        // hides it. A missing or empty lobby list always hides it.
        if (lobbyPosition >= 0 && mData.gameLobbyBeanList != null && !mData.gameLobbyBeanList.isEmpty()) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int first = manager.findFirstVisibleItemPosition();
            if (first > lobbyPosition) {
                show = true;
            } else if (first == lobbyPosition) {
                View row = manager.findViewByPosition(lobbyPosition);
                show = row != null && row.getTop() < 0;
            }
        }
        mIndicatorView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    private void updateIndicatorTitles() {
        if (mIndicatorView == null || mData.gameLobbyBeanList == null) {
            return;
        }
        // Titles follow gameLobbyBeanList order, so indicator positions match the lobby positions
        // used by selectLobby.
        List<String> titles = new ArrayList<>();
        for (GameLobbyBean bean : mData.gameLobbyBeanList) {
            titles.add(bean.getName());
        }
        mIndicatorView.setTitles(titles);
        // The stored selection is applied only when it fits the new title list; LobbyHolder.bind
        // resets it to 0 otherwise.
        if (mLobbyChecked < titles.size()) {
            mIndicatorView.setSelected(mLobbyChecked);
        }
    }

    private void selectLobby(int position) {
        // Out-of-range positions are ignored, so mLobbyChecked always indexes the lobby list as it
        // was when set.
        if (mData.gameLobbyBeanList == null || position < 0 || position >= mData.gameLobbyBeanList.size()) {
            return;
        }
        mLobbyChecked = position;
        if (mIndicatorView != null) {
            mIndicatorView.setSelected(position);
        }
        int lobbyPosition = getPosition("AppIndexGamesLobby");
        if (lobbyPosition >= 0) {
            // Rebinding the lobby row makes LobbyHolder.bind load the content of the newly
            // selected type.
            notifyItemChanged(lobbyPosition);
        }
    }

    private void showWinner() {
        if (mWinnerHolder == null) {
            return;
        }
        List<NoticeWinMessage> messages = mData.noticeWinMessages;
        // Missing or empty data shows the placeholder text and leaves mWinnerIndex alone.
        if (messages == null || messages.isEmpty()) {
            mWinnerHolder.content.setText("暂无中奖信息");
            return;
        }
        // Example: with 3 messages and mWinnerIndex 7, message 1 is shown (7 % 3 = 1).
        NoticeWinMessage message = messages.get(mWinnerIndex % messages.size());
        mWinnerHolder.content.setText(mContext.getString(R.string.main_index_winner,
                message.getAccount(), message.getGameName(), message.getMoney()));
    }

    private void openLottery(Context context, int gameId) {
        // The boolean is true unless playTypeConfig equals "1".
        ConstantManager.getInstance().getSystemConfig(context, systemConfig ->
                Router.startCPGameActivity(context, gameId, !"1".equals(systemConfig.playTypeConfig), null));
    }

    // ---------------------------------------------------------------- 宫格行

    private void bindLiveGames(GridHolder holder) {
        holder.title.setText("热门游戏");
        // A null list is treated as empty, which collapses the row through setVisible.
        List<LiveGame> games = mData.liveGameList == null ? new ArrayList<>() : mData.liveGameList;
        holder.setVisible(!games.isEmpty());
        holder.grid.setNumColumns(4);
        holder.grid.setAdapter(new CellAdapter<LiveGame>(games) {
            @Override
            void bindCell(LiveGame game, ImageView icon, TextView name, TextView desc) {
                name.setText(game.getName());
                desc.setVisibility(View.GONE);
                loadImage(game.getImage(), icon);
            }

            @Override
            void onCellClick(View v, LiveGame game) {
                openLink(v.getContext(), game.getName(), game.getUrl());
            }
        });
    }

    private void bindLottery(GridHolder holder) {
        holder.title.setText("热门彩票");
        List<Game> games = mData.gameList == null ? new ArrayList<>() : mData.gameList;
        holder.setVisible(!games.isEmpty());
        holder.grid.setNumColumns(3);
        holder.grid.setAdapter(new CellAdapter<Game>(games) {
            @Override
            void bindCell(Game game, ImageView icon, TextView name, TextView desc) {
                name.setText(game.name);
                ViewUtil.setImageResource(mContext, icon, game.id);
                // The turn text shows only when openInfo.curPre.pre exists with a non-empty
                // getTurnNum; otherwise the description is hidden so a recycled cell drops old
                // text.
                OpenInfo openInfo = findOpenInfo(game.id);
                if (openInfo != null && openInfo.curPre != null && openInfo.curPre.pre != null
                        && !TextUtils.isEmpty(openInfo.curPre.pre.getTurnNum())) {
                    desc.setVisibility(View.VISIBLE);
                    desc.setText(mContext.getString(R.string.main_index_turn, openInfo.curPre.pre.getTurnNum()));
                } else {
                    desc.setVisibility(View.GONE);
                }
            }

            @Override
            void onCellClick(View v, Game game) {
                openLottery(v.getContext(), game.id);
            }
        });
    }

    private OpenInfo findOpenInfo(Integer gameId) {
        // Returns null when gameId is null or no open info has arrived yet; otherwise the first
        // entry whose game id equals gameId by value wins.
        if (mOpenInfos == null || gameId == null) {
            return null;
        }
        for (OpenInfo info : mOpenInfos) {
            if (info.game != null && gameId.equals(info.game.id)) {
                return info;
            }
        }
        return null;
    }

    private void bindLobby3(GridHolder holder) {
        holder.title.setText("游戏大厅");
        List<GameLobbyBean3> items = mData.gameLobby3BeanList == null ? new ArrayList<>() : mData.gameLobby3BeanList;
        holder.setVisible(!items.isEmpty());
        holder.grid.setNumColumns(3);
        holder.grid.setAdapter(new CellAdapter<GameLobbyBean3>(items) {
            @Override
            void bindCell(GameLobbyBean3 item, ImageView icon, TextView name, TextView desc) {
                name.setText(item.getName());
                desc.setVisibility(View.GONE);
                loadImage(item.getImage(), icon);
            }

            @Override
            void onCellClick(View v, GameLobbyBean3 item) {
                openLink(v.getContext(), item.getName(), item.getHref());
            }
        });
    }

    /**
     * 第三方游戏的跳转链接先检查权限，其它链接交给 Router。
     */
    private static void openLink(Context context, String title, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // Links containing liveRedirect.html go through LivePermissionsAccessUtils with the title;
        // every other non-empty link is opened by Router.
        if (link.contains("liveRedirect.html")) {
            LivePermissionsAccessUtils.checkLivePermissionsAccess(context, title, link);
        } else {
            Router.startActivity(context, link, title);
        }
    }

    private void loadImage(String url, ImageView imageView) {
        // An empty URL sets the placeholder directly and skips Glide.
        if (TextUtils.isEmpty(url)) {
            imageView.setImageResource(R.mipmap.holder_game);
            return;
        }
        GlideApp.with(mContext).load(ViewUtil.getWebLocalImage(url))
                .placeholder(R.mipmap.holder_game).error(R.mipmap.holder_game).into(imageView);
    }

    /**
     * 宫格单元：图标、名称、说明。
     */
    private abstract static class CellAdapter<T> extends BaseAdapter {
        /**
         * Held by reference; each bind sets a new CellAdapter, so new data reaches the grid by
         * rebinding the row.
         */
        private final List<T> mItems;

        CellAdapter(List<T> items) {
            mItems = items;
        }

        abstract void bindCell(T item, ImageView icon, TextView name, TextView desc);

        abstract void onCellClick(View v, T item);

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public T getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cells are reused through convertView, so bindCell must set every view it relies on,
            // visibility included.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_index_game_cell, parent, false);
            }
            T item = getItem(position);
            ImageView icon = ViewUtil.getAdapterView(convertView, R.id.iv_icon);
            TextView name = ViewUtil.getAdapterView(convertView, R.id.tv_name);
            TextView desc = ViewUtil.getAdapterView(convertView, R.id.tv_desc);
            bindCell(item, icon, name, desc);
            // The listener is replaced on each call, so a reused cell opens the item it currently
            // shows.
            convertView.setOnClickListener(v -> onCellClick(v, item));
            return convertView;
        }
    }

    // ---------------------------------------------------------------- ViewHolders

    private static class GridHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final ScrollViewGridView grid;

        GridHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            grid = itemView.findViewById(R.id.gridView);
        }

        /** 没有数据的行不占位置 */
        void setVisible(boolean visible) {
            // Both height and visibility are set, so a row hidden once goes back to WRAP_CONTENT
            // and visible when data returns.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            params.height = visible ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
            itemView.setLayoutParams(params);
            itemView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private class BannerHolder extends RecyclerView.ViewHolder {
        final Banner banner;
        /**
         * Copy of the banner list last handed to the Banner; bind compares against it to avoid
         * restarting the carousel.
         */
        private List<BannerEntity> mShown;

        BannerHolder(View itemView) {
            super(itemView);
            banner = itemView.findViewById(R.id.banner);
            banner.setImageLoader(new ImageLoader() {
                @Override
                public void displayImage(Context context, Object path, ImageView imageView) {
                    // The Banner receives BannerEntity objects through update, so path is cast
                    // back to reach the image URL and the link.
                    BannerEntity entity = (BannerEntity) path;
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                    GlideApp.with(context).load(UrlUtil.fixBaseUrl(entity.getBannerUrl()))
                            .placeholder(R.mipmap.hodler_banner).error(R.mipmap.hodler_banner).into(imageView);
                    // Taps do nothing when the entity has no link.
                    imageView.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(entity.getBannerHerf())) {
                            Router.startActivity(v.getContext(), entity.getBannerHerf());
                        }
                    });
                }
            });
            // The carousel advances every 3000 ms.
            banner.setDelayTime(3000);
        }

        void bind(List<BannerEntity> banners) {
            if (banners == null || banners.isEmpty()) {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setVisibility(View.VISIBLE);
            // 同一组轮播图不重新开始，避免其它行刷新时轮播跳回第一张
            if (banners.equals(mShown)) {
                return;
            }
            // A copy is kept so that a later change to the source list still differs from it under
            // equals.
            mShown = new ArrayList<>(banners);
            banner.update(mShown);
            banner.start();
            banner.startAutoPlay();
        }
    }

    private class NoticeHolder extends RecyclerView.ViewHolder {
        final TextView notice;

        NoticeHolder(View itemView) {
            super(itemView);
            notice = itemView.findViewById(R.id.tv_notice);
            // Each tap fetches the notices again and opens the dialog only if rollNotice has
            // entries; the dialog shows that fetched list, not the text bound here.
            itemView.setOnClickListener(v -> RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getNotice(),
                    (AllNotice allNotice) -> {
                        if (allNotice != null && allNotice.rollNotice != null && !allNotice.rollNotice.isEmpty()) {
                            new LBDialog.BuildIndexNotice(v.getContext()).creat("平台公告", allNotice.rollNotice);
                        }
                    }));
        }

        void bind(String text) {
            // Null or empty text shows the placeholder instead.
            notice.setText(TextUtils.isEmpty(text) ? "暂无公告" : text);
            notice.setSelected(true);
        }
    }

    private static class WinnerHolder extends RecyclerView.ViewHolder {
        final TextView content;

        WinnerHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_winner);
        }
    }

    private class HengFuHolder extends RecyclerView.ViewHolder {
        final ImageView image;

        HengFuHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.iv_hengfu);
        }

        void bind() {
            if (mData.appHengfuJson == null || TextUtils.isEmpty(mData.appHengfuJson.getImage())) {
                image.setVisibility(View.GONE);
                return;
            }
            image.setVisibility(View.VISIBLE);
            GlideApp.with(mContext).load(ViewUtil.getWebLocalImage(mData.appHengfuJson.getImage())).into(image);
            String href = mData.appHengfuJson.getHref();
            // A null listener clears any click handler left from an earlier bind when there is no
            // link.
            image.setOnClickListener(TextUtils.isEmpty(href) ? null : v -> Router.startActivity(v.getContext(), href));
        }
    }

    private class SliderHolder extends RecyclerView.ViewHolder {
        final RecyclerView slider;

        SliderHolder(View itemView) {
            super(itemView);
            slider = itemView.findViewById(R.id.rv_slider);
            slider.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        }

        void bind(List<AppIndexSlider> sliders) {
            // The inner adapter captures this list, and a fresh adapter is set on every bind, so
            // new sliders appear only when the row is rebound.
            List<AppIndexSlider> list = sliders == null ? new ArrayList<>() : sliders;
            itemView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
            slider.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.item_index_slider_image, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                    // The item view is cast straight to ImageView, so item_index_slider_image must
                    // have an ImageView root.
                    AppIndexSlider item = list.get(position);
                    ImageView image = (ImageView) holder.itemView;
                    GlideApp.with(mContext).load(ViewUtil.getWebLocalImage(item.getImage()))
                            .placeholder(R.mipmap.hodler_banner).error(R.mipmap.hodler_banner).into(image);
                    image.setOnClickListener(v -> {
                        if (!TextUtils.isEmpty(item.getHref())) {
                            Router.startActivity(v.getContext(), item.getHref());
                        }
                    });
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }
            });
        }
    }

    /**
     * 五个快捷入口：走势、开奖走势、免费试玩（登录后是投注记录）、优惠活动、在线客服。点击由首页绑定。
     */
    private class QuickHolder extends RecyclerView.ViewHolder {
        final TextView[] items = new TextView[5];

        QuickHolder(View itemView) {
            super(itemView);
            items[0] = itemView.findViewById(R.id.quick_0);
            items[1] = itemView.findViewById(R.id.quick_1);
            items[2] = itemView.findViewById(R.id.quick_2);
            items[3] = itemView.findViewById(R.id.quick_3);
            items[4] = itemView.findViewById(R.id.quick_4);
        }

        void bind() {
            // The label reads the login state at bind time, so it changes only when this row is
            // rebound.
            items[2].setText(UserManager.getInstance().isLogin() ? "投注记录" : "免费试玩");
            // The view attaches the click handlers for all five entries and decides where each one
            // goes.
            mView.bindShortCutClick(items[0], items[1], items[2], items[3], items[4]);
        }
    }

    /**
     * 游戏大厅：分类标签（体育、真人、捕鱼、棋牌、电子、彩票）和选中分类的内容。
     */
    private class LobbyHolder extends RecyclerView.ViewHolder {
        final RecyclerView titles;
        final LinearLayout content;
        /**
         * The holder's own copy of gameLobbyBeanList, compared in bind to detect a changed
         * category list.
         */
        private final List<GameLobbyBean> mTitleData = new ArrayList<>();
        private final LobbyFirstAdapter mTitleAdapter;
        /** 内容区当前显示的分类，同一分类不重复加载 */
        private String mLoadedType;

        LobbyHolder(View itemView) {
            super(itemView);
            titles = itemView.findViewById(R.id.rv_lobby_title);
            content = itemView.findViewById(R.id.ll_lobby_content);
            titles.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            mTitleAdapter = new LobbyFirstAdapter(itemView.getContext(), mTitleData);
            titles.setAdapter(mTitleAdapter);
            // Title taps go through selectLobby, the same path the floating bar uses, so both stay
            // in step.
            ItemClickSupport.addTo(titles).setOnItemClickListener((recyclerView, position, v) -> selectLobby(position));
        }

        void bind() {
            List<GameLobbyBean> lobby = mData.gameLobbyBeanList;
            if (lobby == null || lobby.isEmpty()) {
                itemView.setVisibility(View.GONE);
                return;
            }
            itemView.setVisibility(View.VISIBLE);
            // A changed list replaces the titles, forgets the loaded type so the content reloads,
            // and pushes the new titles to the floating bar.
            if (!lobby.equals(mTitleData)) {
                mTitleData.clear();
                mTitleData.addAll(lobby);
                mTitleAdapter.notifyDataSetChanged();
                mLoadedType = null;
                updateIndicatorTitles();
            }
            // A selection left over from a longer list falls back to the first category.
            if (mLobbyChecked >= mTitleData.size()) {
                mLobbyChecked = 0;
            }
            mTitleAdapter.setChecked(mLobbyChecked);
            String type = mTitleData.get(mLobbyChecked).getType();
            // Content loads only when the selected type differs from the one shown, so rebinding
            // the row for other reasons keeps the current content.
            if (!TextUtils.equals(type, mLoadedType)) {
                mLoadedType = type;
                loadContent(type);
            }
        }

        private void loadContent(String type) {
            // Old content is cleared at once so the previous category does not show while the new
            // one loads; a null type leaves the area empty.
            content.removeAllViews();
            if (type == null) {
                return;
            }
            switch (type) {
                case "sports":
                    LobbyGameManager.getInstance().initSport(mContext, view -> showContent(type, view));
                    break;
                case "live":
                    LobbyGameManager.getInstance().initLive(mContext, view -> showContent(type, view));
                    break;
                case "lottery":
                    // Lottery queues fill a 2-column grid and fish games a 4-column grid, while
                    // sports and live content come from LobbyGameManager as ready-made views.
                    LobbyGameManager.getInstance().getLobbyLottery(mContext, "all", queues -> {
                        ScrollViewGridView grid = newGrid(2);
                        grid.setAdapter(new GameCenterLotteryAdapter(mContext, queues));
                        showContent(type, grid);
                    });
                    break;
                case "fish":
                    LobbyGameManager.getInstance().getGameList(mContext, "fish", games -> {
                        ScrollViewGridView grid = newGrid(4);
                        grid.setAdapter(new VideoGameAdapter(mContext, games == null ? new ArrayList<>() : games));
                        showContent(type, grid);
                    });
                    break;
                case "chess":
                    showPlatforms(type, ConstantManager.chess);
                    break;
                case "ele":
                    showPlatforms(type, ConstantManager.electronic);
                    break;
                // Types other than the six above leave the content area empty.
                default:
                    break;
            }
        }

        /**
         * 棋牌、电子：列出有这些代码的平台，点平台进入它的游戏列表。
         */
        private void showPlatforms(String type, String[] codes) {
            // The platforms keep the order returned by getAllLiveGames, not the order of codes.
            List<String> codeList = Arrays.asList(codes);
            ConstantManager.getInstance().getAllLiveGames(mContext, allLiveGames -> {
                List<AllLiveGamesEntity> platforms = new ArrayList<>();
                if (allLiveGames != null) {
                    for (AllLiveGamesEntity entity : allLiveGames) {
                        if (codeList.contains(entity.getCode())) {
                            platforms.add(entity);
                        }
                    }
                }
                ScrollViewGridView grid = newGrid(3);
                grid.setAdapter(new CellAdapter<AllLiveGamesEntity>(platforms) {
                    @Override
                    void bindCell(AllLiveGamesEntity item, ImageView icon, TextView name, TextView desc) {
                        name.setText(item.getName());
                        desc.setVisibility(View.GONE);
                        // Platform cells show names only, with the icon hidden.
                        icon.setVisibility(View.GONE);
                    }

                    @Override
                    void onCellClick(View v, AllLiveGamesEntity item) {
                        Intent intent = new Intent(v.getContext(), EleGameListSearchActivity.class);
                        // The platform code is passed as "gameLiveCode" to the search screen.
                        intent.putExtra("gameLiveCode", item.getCode());
                        v.getContext().startActivity(intent);
                    }
                });
                showContent(type, grid);
            });
        }

        private ScrollViewGridView newGrid(int columns) {
            ScrollViewGridView grid = new ScrollViewGridView(mContext);
            grid.setNumColumns(columns);
            // 8 dp is converted to pixels once and used for the padding and both spacings.
            int padding = ViewUtil.dip2px(mContext, 8);
            grid.setPadding(padding, padding, padding, padding);
            grid.setVerticalSpacing(padding);
            grid.setHorizontalSpacing(padding);
            return grid;
        }

        /** 加载完成时若已切换到别的分类则丢弃 */
        private void showContent(String type, View view) {
            // Example: the user taps live, then sports before live returns; mLoadedType is then
            // "sports", so the late live view is dropped.
            if (!TextUtils.equals(type, mLoadedType)) {
                return;
            }
            content.removeAllViews();
            // A view may still have a parent from an earlier display, and addView rejects a child
            // that already has one, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
