/*
 * Defines the view and presenter for transferring credit between the main account and game
 * platforms. The presenter answers each request through view callbacks. In CreditConversionImpl,
 * bindAllliveGames follows a platform load, refreshView follows a transfer or reclaim, and
 * updateView follows a mode switch.
 */
package com.tencent.game.user.money.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.AllLiveGamesEntity;

import java.util.List;

/**
 * 额度转换：主账户与各游戏平台之间互转，一键回收，切换自动/手动转换模式
 */
public interface CreditConversionContract {

    interface View extends BaseView<Presenter> {
        /**
         * 刷新主账户和所选平台的余额
         */
        void setAccountBalance();

        /**
         * 按后台的转换模式刷新界面
         */
        void updateView();

        /**
         * 转换完成后刷新
         */
        void refreshView();

        /**
         * Receives the platform list loaded by getAllliveGames.
         */
        void bindAllliveGames(List<AllLiveGamesEntity> gamesEntityList);

        /**
         * Context that the presenter uses for requests and their progress dialogs.
         */
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * Loads the platforms; the result arrives through bindAllliveGames.
         */
        void getAllliveGames();

        /**
         * @param fromCode 转出账户代码，"self" 为主账户
         * @param toCode   转入账户代码
         */
        void getTransfer(String fromCode, String toCode, String amount);

        /**
         * 把所有平台的余额收回主账户
         */
        void getReclaimLiveAmount();

        /**
         * @param transferStatus 1 自动转换，0 手动转换
         */
        void setUserTransfer(int transferStatus);
    }
}
