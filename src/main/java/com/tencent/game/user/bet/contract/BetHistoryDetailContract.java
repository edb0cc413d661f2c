/*
 * View and presenter interfaces for one day's lottery bet details, exchanged as pages of
 * UserBetRep.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserBetRep;

/**
 * 某一天的彩票投注明细
 */
public interface BetHistoryDetailContract {

    interface View extends BaseView<Presenter> {
        Context getViewContext();

        /**
         * Receives each page as returned; BetHistoryDetailPresenter calls it only when the request
         * succeeds.
         */
        void notifyDataChanged(PageData<UserBetRep> data);
    }

    interface Presenter extends BasePresenter {
        /**
         * @param startTime 日期 yyyy-MM-dd
         */
        void getData(int page, String startTime, Integer gameId, Integer model, String account);
    }
}
