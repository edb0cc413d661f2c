/*
 * Game list contract shared by three screens. The Presenter fetches lobby rows, platform games,
 * lotteries and game-center navigation, and the View shows each through its own setter. The sport
 * and live blocks come back as whole views through addGameLayout.
 */
package com.tencent.game.main.contract;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.AllLiveGamesEntity;
import com.tencent.game.entity.AppDpData;
import com.tencent.game.entity.GameCenterNavEntity;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameQueue;
import com.tencent.game.main.bean.VideoGameItem;

import java.util.List;

/**
 * 游戏列表（GameLobbyActivity、GameCenterActivity、ShowDetailGameListActivity）
 */
public interface ShowDetailGameListContract {

    interface View extends BaseView<Presenter> {
        /** 大厅第一行分类 */
        void setAppGamesLubby(List<GameLobbyBean> list);

        /** 体育、真人等整块的入口视图 */
        void addGameLayout(android.view.View view);

        void setData(List<AppDpData.DpDataItem> list);

        /** 电子、棋牌、捕鱼等游戏列表 */
        void setGameList(List<VideoGameItem> list);

        /** 彩票列表 */
        void setLotteryInfo(List<GameQueue> queue);

        /** 游戏中心的导航和全部平台 */
        void setGameCenterNav(List<GameCenterNavEntity> gameCenterNavList, List<AllLiveGamesEntity> allLiveGamesEntities);

        AppCompatActivity getActivity();

        Context getActivityContext();
    }

    /**
     * All methods return void; results reach the screen only through the View's setters, so a
     * screen that ignores a setter simply never shows that block.
     */
    interface Presenter extends BasePresenter {
        void getAppGamesLobby();

        void initSport();

        void initLive();

        /** 按平台代码取游戏列表 */
        void getGameList(String kind);

        /** 按彩种分类（"all"、"0"~"8"）取彩票 */
        void getLottery(String kind);

        void getgameCenterNav();
    }
}
