/*
 * View and presenter interfaces for the lottery bet history, filtered, paged and with
 * cancellation.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;
import android.widget.TextView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRep;

/**
 * 彩票投注记录：按日期、状态、彩种、账号筛选，分页，撤单
 */
public interface UserBetContract {

    interface View extends BaseView<Presenter> {
        void showTimePicker(TextView tv, String tag);

        void notifyDataChanged(PageData<UserBetRep> bets);

        void refresh();

        /**
         * Called by UserBetPresenterImpl only after a cancel request succeeds, once the success
         * toast and the balance update have been started.
         */
        void cancelSuccess();

        Context getViewContext();

        Integer getGameFilter();

        void showSelector();
    }

    /**
     * UserBetPresenterImpl treats startTime and endTime as dates and widens them to a whole-day
     * range.
     */
    interface Presenter extends BasePresenter {
        /**
         * @param status 0 未开奖 1 已开奖 2 已撤单，null 为全部
         * @param gameId 彩种，null 为全部
         * @param model  1 信用 0 官方
         * @param account 下级账号（代理）
         * @param result 0 未中奖 1 中奖
         */
        void getData(int page, String startTime, String endTime, Integer status, Integer gameId, Integer model,
                     String account, Integer result);

        /**
         * @param orderNos 以逗号分隔的注单号
         */
        void cancel(String orderNos);
    }
}
