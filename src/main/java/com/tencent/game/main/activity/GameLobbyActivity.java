/*
 * Game lobby screen with a two-level category picker over a game area. Data flows through the
 * presenter: onCreate asks it for the lobby categories, setAppGamesLubby fills the first
 * horizontal row, and selecting a category fills the second row or asks the presenter for a sport
 * or live view. Choosing a second-row entry asks the presenter for a lottery queue or a game list.
 * The presenter answers through the View callbacks, which swap the content of gameLayout. A banner
 * is built separately from slider data, sized to the first image's aspect ratio.
 */
package com.tencent.game.main.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.baserecycler.ItemClickSupport;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.main.adapter.LobbyFirstAdapter;
import com.tencent.game.main.adapter.LobbySecondAdapter;
import com.tencent.game.main.adapter.VideoGameAdapter;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.bean.VideoGameItem;
import com.tencent.game.main.contract.ShowDetailGameListContract;
import com.tencent.game.main.impl.ShowDetailGameListPresenterImpl;
import com.tencent.game.user.gamecenter.adapter.GameCenterLotteryAdapter;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.GlideApp;
import com.tencent.game.util.UrlUtil;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen that implements the contract's View, so the presenter it creates delivers categories,
 * game lists, lottery queues and ready-made views back through these overrides.
 */
public class GameLobbyActivity extends BaseLBTitleActivity implements ShowDetailGameListContract.View {

    RecyclerView firstTitleRecycle;
    RecyclerView secondTitleRecycle;

    /**
     * Backing list shared with firstAdapter; it is filled in place and never replaced, so the
     * adapter keeps seeing the same list.
     */
    List<GameLobbyBean> firstTitleData = new ArrayList<>();
    /**
     * Backing list shared with secondAdapter; initSecondTitle clears and refills it in place each
     * time a first-row category builds its second row.
     */
    List<GameCenterNavEntity> secondTitleData = new ArrayList<>();
    LobbyFirstAdapter firstAdapter;
    LobbySecondAdapter secondAdapter;
    /**
     * Container whose children are replaced by setGameList, setLotteryInfo and addGameLayout, so
     * it holds one game view at a time.
     */
    LinearLayout gameLayout;

    Context mContext;
    Banner mBanner;

    /**
     * Created in initView; getData and every click handler rely on it, so initView must run before
     * getData.
     */
    private ShowDetailGameListContract.Presenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_lobby);
        mContext=this;
        // Views, adapters and the presenter must exist before the banner reads mBanner's layout
        // params and before getData calls the presenter.
        initView();
        initBanner();
        getData();
    }

    private void getData() {
        mPresenter.getAppGamesLobby();
    }

    /**
     * Takes the category list from the presenter, then selects the first entry as if it had been
     * clicked. It relies on the list having at least one entry, since it reads index 0.
     */
    @Override
    public void setAppGamesLubby(List<GameLobbyBean> list) {
        // Items are appended rather than replacing the list, so a second delivery would add the
        // categories again.
        firstTitleData.addAll(list);
        firstAdapter.notifyDataSetChanged();
        firstAdapter.setChecked(0);
        setSecondTitle(firstTitleData.get(0));
    }

    private void initView() {
        gameLayout=findViewById(R.id.gameLayout);
        firstTitleRecycle = findViewById(R.id.firstTitleRecycle);
        secondTitleRecycle = findViewById(R.id.secondTitleRecycle);
        mBanner=findViewById(R.id.banner);
        mPresenter=new ShowDetailGameListPresenterImpl(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        firstTitleRecycle.setLayoutManager(linearLayoutManager);
        firstAdapter = new LobbyFirstAdapter(mContext, firstTitleData);
        firstTitleRecycle.setAdapter(firstAdapter);

        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(mContext);
        linearLayoutManager1.setOrientation(RecyclerView.HORIZONTAL);
        secondTitleRecycle.setLayoutManager(linearLayoutManager1);
        secondAdapter = new LobbySecondAdapter(this, secondTitleData);
        secondTitleRecycle.setAdapter(secondAdapter);

        // A first-row tap marks the item and rebuilds the second row or game area for that
        // category.
        ItemClickSupport.addTo(firstTitleRecycle).setOnItemClickListener((recyclerView, position, v) -> {
            firstAdapter.setChecked(position);
            setSecondTitle(firstTitleData.get(position));
        });
        // The entity's type is the first-row category it was built for, so lottery entries go to
        // getLottery and all others to getGameList with their game kind.
        ItemClickSupport.addTo(secondTitleRecycle).setOnItemClickListener((recyclerView, position, v) -> {
            secondAdapter.setChecked(position);
            if(secondTitleData.get(position).getType().equals("lottery")){
                mPresenter.getLottery(secondTitleData.get(position).getGameKind());
            }else {
                mPresenter.getGameList(secondTitleData.get(position).getGameKind());
            }
        });
    }

    /**
     * Each category type picks its own path. Sports and live are handed to the presenter. Fish
     * loads a game list directly, using the type string as the kind. Chess, ele and lottery build
     * a second row. Any other type leaves the screen unchanged.
     */
    private void setSecondTitle(GameLobbyBean gameLobbyBean) {
        switch (gameLobbyBean.getType()){
            case "sports":
                mPresenter.initSport();
                break;
            case "live":
                mPresenter.initLive();
                break;
            case "fish":
                mPresenter.getGameList(gameLobbyBean.getType());
                break;
            case "chess":
                initSecondTitleChess(gameLobbyBean.getType());
                break;
            case "ele":
                initSecondTitleEle(gameLobbyBean.getType());
                break;
            case "lottery":
                initSecondTitleLottery(gameLobbyBean.getType());
                break;
        }
    }

    /**
     * Builds a fixed second row with no lookup: the first entry uses kind "all", and the following
     * eight use kinds "0" through "7" in order.
     */
    private void initSecondTitleLottery(String type) {
        List<GameCenterNavEntity> gameCenterNavEntities=new ArrayList<>();
        gameCenterNavEntities.add(new GameCenterNavEntity("全部",type,"all"));
        gameCenterNavEntities.add(new GameCenterNavEntity("六合彩",type,"0"));
        gameCenterNavEntities.add(new GameCenterNavEntity("低频彩",type,"1"));
        gameCenterNavEntities.add(new GameCenterNavEntity("时时彩",type,"2"));
        gameCenterNavEntities.add(new GameCenterNavEntity("PK拾",type,"3"));
        gameCenterNavEntities.add(new GameCenterNavEntity("11选5",type,"4"));
        gameCenterNavEntities.add(new GameCenterNavEntity("快乐彩",type,"5"));
        gameCenterNavEntities.add(new GameCenterNavEntity("快三",type,"6"));
        gameCenterNavEntities.add(new GameCenterNavEntity("PC蛋蛋",type,"7"));
        initSecondTitle(type,gameCenterNavEntities);
    }

    /**
     * Loads every live-game platform through ConstantManager and keeps only the entries whose code
     * is in this fixed set, in the order the source lists them. The row is then built inside the
     * callback, so it appears only once that data arrives.
     */
    private void initSecondTitleEle(String type) {
        List<GameCenterNavEntity> gameCenterNavEntities=new ArrayList<>();
        ConstantManager.getInstance().getAllLiveGames(this, allLiveGamesEntities -> {
            // Flowable.fromIterable with a synchronous subscribe fills the list completely before
            // initSecondTitle below runs.
            Flowable.fromIterable(allLiveGamesEntities)
                    .filter(allLiveGamesEntity -> allLiveGamesEntity.getCode().equals("pt")||
                            allLiveGamesEntity.getCode().equals("cq9")||
                            allLiveGamesEntity.getCode().equals("pg")||
                            allLiveGamesEntity.getCode().equals("jdb")||
                            allLiveGamesEntity.getCode().equals("hb")||
                            allLiveGamesEntity.getCode().equals("png")||
                            allLiveGamesEntity.getCode().equals("ag")||
                            allLiveGamesEntity.getCode().equals("bbin")||
                            allLiveGamesEntity.getCode().equals("mg")||
                            allLiveGamesEntity.getCode().equals("pt2")||
                            allLiveGamesEntity.getCode().equals("gg"))
                    .subscribe(allLiveGamesEntity -> gameCenterNavEntities.add(new GameCenterNavEntity(allLiveGamesEntity.getName(),type,allLiveGamesEntity.getCode())));
            initSecondTitle(type,gameCenterNavEntities);
        });
    }

    /**
     * Same approach as the ele row, but with a four-code filter. initSecondTitle needs at least
     * one match, because it reads the first entry.
     */
    private void initSecondTitleChess(String type) {
        List<GameCenterNavEntity> gameCenterNavEntities=new ArrayList<>();
        ConstantManager.getInstance().getAllLiveGames(this, allLiveGamesEntities -> {
            Flowable.fromIterable(allLiveGamesEntities)
                    .filter(allLiveGamesEntity -> allLiveGamesEntity.getCode().equals("ky")||
                            allLiveGamesEntity.getCode().equals("jb")||
                            allLiveGamesEntity.getCode().equals("qly")||
                            allLiveGamesEntity.getCode().equals("lucky"))
                    .subscribe(allLiveGamesEntity -> gameCenterNavEntities.add(new GameCenterNavEntity(allLiveGamesEntity.getName(),type,allLiveGamesEntity.getCode())));
            initSecondTitle(type,gameCenterNavEntities);
        });
    }

    /**
     * Shows the second row, replaces its data, selects entry 0 and loads that entry's content. For
     * example, the lottery row calls getLottery("all").
     */
    public void initSecondTitle(String type,List<GameCenterNavEntity> list) {
        secondTitleRecycle.setVisibility(View.VISIBLE);
        secondTitleData.clear();
        secondTitleData.addAll(list);
        // setChecked runs before notifyDataSetChanged, so the redraw already shows entry 0 as
        // selected.
        secondAdapter.setChecked(0);
        secondAdapter.notifyDataSetChanged();
        if(type.equals("lottery")){
            mPresenter.getLottery(secondTitleData.get(0).getGameKind());
        }else {
            mPresenter.getGameList(list.get(0).getGameKind());
        }
    }

    /**
     * Presenter-built views, such as for sports or live, take the whole game area, so the second
     * row is hidden. initSecondTitle shows it again.
     */
    @Override
    public void addGameLayout(View view) {
        secondTitleRecycle.setVisibility(View.GONE);
        gameLayout.removeAllViews();
        gameLayout.addView(view);
    }

    @Override
    public void setData(List<AppDpData.DpDataItem> list) {

    }

    /**
     * Inflates a fresh grid into gameLayout on every call, showing games in five columns.
     */
    @Override
    public void setGameList(List<VideoGameItem> list) {
        gameLayout.removeAllViews();
        View view= LayoutInflater.from(this).inflate(R.layout.lobby_grid_view,null);
        gameLayout.addView(view);
        GridView mGridView = view.findViewById(R.id.gridView);
        mGridView.setNumColumns(5);
        mGridView.setAdapter(new VideoGameAdapter(this,list));
    }

    /**
     * Same grid layout as setGameList, but with two columns and the lottery adapter for the queue
     * entries.
     */
    @Override
    public void setLotteryInfo(List<GameQueue> queue) {
        gameLayout.removeAllViews();
        View view= LayoutInflater.from(this).inflate(R.layout.lobby_grid_view,null);
        gameLayout.addView(view);
        GridView mGridView = view.findViewById(R.id.gridView);
        mGridView.setNumColumns(2);
        mGridView.setAdapter(new GameCenterLotteryAdapter(this, queue));

    }

    @Override
    public void setGameCenterNav(List<GameCenterNavEntity> gameCenterNavList, List<AllLiveGamesEntity> allLiveGamesEntities) {

    }

    /**
     * Loads slider data. If there is none, the banner is hidden. Otherwise the first image is
     * loaded as a bitmap so the banner height can match its aspect ratio before the banner is
     * configured and started.
     */
    public void initBanner() {
        // lp and dm are captured by the async callbacks below and are read only after the first
        // image loads.
        ViewGroup.LayoutParams lp = mBanner.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        ConstantManager.getInstance().getSliderHtml(mContext,list -> {
            if(list != null && list.size() > 0){
                // The same options are reused by the banner's ImageLoader, so every slide shares
                // the placeholder, error image and disk caching.
                RequestOptions options = new RequestOptions()
                        .placeholder(R.mipmap.hodler_banner)
                        .error(R.mipmap.hodler_banner)
                        .priority(Priority.HIGH)
                        .diskCacheStrategy(DiskCacheStrategy.ALL);
                GlideApp.with(this).asBitmap().apply(options).load(UrlUtil.fixBaseUrl(list.get(0).getBannerUrl())).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                        if(resource.getHeight() != 0){
                            // Scales the height to the screen width with integer math. For
                            // example, on a 1080-pixel-wide screen a 720x300 image gives
                            // 1080*300/720 = 450.
                            lp.height = dm.widthPixels * resource.getHeight() / resource.getWidth();
                        }else{
                            // Fallback that uses the same 300:720 ratio, giving 450 on a
                            // 1080-pixel-wide screen.
                            lp.height = dm.widthPixels * 300 / 720 ;
                        }
                        mBanner.setLayoutParams(lp);
                        //设置banner样式（圆形指示器）
                        mBanner.setBannerStyle(1);

                        //设置轮播,n毫秒
                        mBanner.setDelayTime(3000);

                        // The banner hands each slide back as the path object. It is cast to
                        // BannerEntity, so update must receive BannerEntity items.
                        mBanner.setImageLoader(new ImageLoader() {
                            @Override
                            public void displayImage(Context context, Object path, ImageView imageView) {
                                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                                // FIT_XY stretches each slide to fill the height computed from the
                                // first image.
                                GlideApp.with(mContext).load(UrlUtil.fixBaseUrl(((BannerEntity)path).getBannerUrl())).apply(options).into(imageView);
                            }
                        });

                        //设置指示器位置（当banner模式中有指示器时）
                        mBanner.setIndicatorGravity(6);


                        //banner设置方法全部调用完毕时最后调用
                        mBanner.startAutoPlay();
                        mBanner.start();

                        // Passes the slider list to the banner after start, so it is shown with
                        // the configuration above.
                        mBanner.update(list);
                    }
                });
            }else{
                mBanner.setVisibility(View.GONE);
            }
        });

    }

    /**
     * Replaces the presenter created in initView with whatever the caller passes in.
     */
    @Override
    public void setPresenter(ShowDetailGameListContract.Presenter presenter) {
        this.mPresenter=presenter;
    }

    @Override
    public AppCompatActivity getActivity() {
        return null;
    }

    /**
     * Hands the presenter this activity as its Context.
     */
    @Override
    public Context getActivityContext() {
        return this;
    }
}
