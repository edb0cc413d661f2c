/*
 * Home page contract: the Presenter requests each block of the page and the View binds it, with
 * one request and one bind per block (getBanner and bindBanner, getNotice and bindNotice,
 * getHengFu and bindHengFu, and so on). fetchData and getIndexData load the page as a whole, and
 * refreshData hands the View the whole IndexData in one call, so a refresh does not have to go
 * through every single bind.
 */
package com.tencent.game.main.contract;

import androidx.fragment.app.Fragment;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.AppHengfuJson;
import com.tencent.game.entity.AppIndexSlider;
import com.tencent.game.entity.BannerEntity;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.IndexFlexJson;
import com.tencent.game.entity.LiveGameFirstKindBean;
import com.tencent.game.entity.OnlineCountEntity;
import com.tencent.game.main.bean.GameLobbyBean;
import com.tencent.game.main.bean.GameLobbyBean3;
import com.tencent.game.main.bean.IndexData;
import com.tencent.game.main.bean.LiveGame;
import com.tencent.game.main.bean.NoticeWinMessage;

import java.util.List;

/**
 * 首页（IndexFragment / IndexPresenterImpl）
 */
public interface IndexContract {

    interface View extends BaseView<Presenter> {
        /** 悬浮窗权限提示（在线客服） */
        void showDialog();

        void bindHengFu(AppHengfuJson appHengfuJson);

        void setLiveGameFirstKind(List<LiveGameFirstKindBean> liveGameFirstKindList);

        void setAppGamesLubby(List<GameLobbyBean> gameLobbyBeanList);

        void setAppGamesLubby3(List<GameLobbyBean3> gameLobby3BeanList);

        /** 下拉刷新后一次性刷新整页数据 */
        void refreshData(IndexData indexData);

        void bindAppIndexSlider(List<AppIndexSlider> appIndexSliders);

        void bindHref(List<BannerEntity> href);

        void setOnlineCount(OnlineCountEntity onlineCount);

        void showOnlineCount();

        void bindBanner(List<BannerEntity> bannerUrls);

        void bindLiveGame(List<LiveGame> liveGames);

        void bindNotice(String notice);

        void bindGameQueue(List<Game> games);

        void bindLotteryResult(List<NoticeWinMessage> result);

        /** 快捷入口：0、1 走势，2 免费试玩，3 优惠活动，4 在线客服 */
        void bindShortCutClick(android.view.View... views);

        void dismiss();

        void refreshUi();

        void updateShortCut();

        Fragment getFragment();

        /**
         * Receives a prep flag together with the url; the Presenter side splits the same step into
         * prepOnLineService and openOnLineService.
         */
        void openOnLineService(boolean prep, String url);
    }

    /**
     * Every request returns void, and results come back only through the View's bind and set
     * calls.
     */
    interface Presenter extends BasePresenter {
        void getBanner();

        void getNotice();

        void getHref();

        void getGameList();

        void getLotteryResult();

        void prepOnLineService();

        void openOnLineService();

        /** 优惠活动 */
        void goSeeActivity();

        /** 未登录注册试玩，已登录查看投注记录 */
        void freePlay();

        void getHengFu();

        void getLiveGameFirstKind();

        void getAppGamesLobby();

        void getAppGamesLobby3();

        void getAppIndexSlider();

        /** 在线人数，5 秒后开始每 20 秒刷新 */
        void getOnlineCount();

        void fetchData();

        void position2();

        void getIndexData(IndexFlexJson flexJson);

        /** 缓存启动广告 */
        void getAdv();
    }
}
