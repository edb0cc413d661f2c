package com.tencent.game.main.impl;

import android.content.Context;

import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.contract.ShowDetailGameListContract;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.LobbyGameManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏列表的数据都来自 LobbyGameManager：大厅分类、体育/真人入口视图、平台游戏、分类彩票。
 */
public class ShowDetailGameListPresenterImpl implements ShowDetailGameListContract.Presenter {
    private final ShowDetailGameListContract.View mView;
    private boolean isDestroyed;
    /** 大厅分类先给缓存再给网络结果，页面只追加不替换，所以只交一次 */
    private boolean isLobbyDelivered;
    private boolean isNavDelivered;

    public ShowDetailGameListPresenterImpl(ShowDetailGameListContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    private Context getContext() {
        return mView.getActivityContext();
    }

    @Override
    public void onCreate() {
        isDestroyed = false;
    }

    @Override
    public void onDestroy() {
        isDestroyed = true;
    }

    @Override
    public void getAppGamesLobby() {
        LobbyGameManager.getInstance().getAppGameLobby(getContext(), list -> {
            if (isDestroyed || isLobbyDelivered || list == null || list.isEmpty()) {
                return;
            }
            isLobbyDelivered = true;
            mView.setAppGamesLubby(list);
        });
    }

    @Override
    public void initSport() {
        LobbyGameManager.getInstance().initSport(getContext(), view -> {
            if (!isDestroyed) {
                mView.addGameLayout(view);
            }
        });
    }

    @Override
    public void initLive() {
        LobbyGameManager.getInstance().initLive(getContext(), view -> {
            if (!isDestroyed) {
                mView.addGameLayout(view);
            }
        });
    }

    @Override
    public void getGameList(String kind) {
        LobbyGameManager.getInstance().getGameList(getContext(), kind, list -> {
            if (!isDestroyed) {
                mView.setGameList(list == null ? new ArrayList<>() : list);
            }
        });
    }

    @Override
    public void getLottery(String kind) {
        LobbyGameManager.getInstance().getLobbyLottery(getContext(), kind, queues -> {
            if (!isDestroyed) {
                mView.setLotteryInfo(queues);
            }
        });
    }

    /**
     * 游戏中心的导航就是大厅分类（类型 sports、live、fish、chess、ele、lottery ...），连同全部平台一起交给页面。
     */
    @Override
    public void getgameCenterNav() {
        LobbyGameManager.getInstance().getAppGameLobby(getContext(), lobby -> {
            if (isDestroyed || isNavDelivered || lobby == null || lobby.isEmpty()) {
                return;
            }
            isNavDelivered = true;
            List<GameCenterNavEntity> navList = new ArrayList<>();
            for (GameLobbyBean bean : lobby) {
                navList.add(new GameCenterNavEntity(bean.getName(), bean.getType(), bean.getType()));
            }
            ConstantManager.getInstance().getAllLiveGames(getContext(), allLiveGames -> {
                if (!isDestroyed) {
                    mView.setGameCenterNav(navList, allLiveGames);
                }
            });
        });
    }
}
