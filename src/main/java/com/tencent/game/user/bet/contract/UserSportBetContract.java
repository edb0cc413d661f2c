/*
 * View and presenter interfaces for paged sports bet orders, filtered by time, ball type and
 * status.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;
import android.widget.TextView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.SportBetOrders;

/**
 * 体育注单
 */
public interface UserSportBetContract {

    interface View extends BaseView<Presenter> {
        void showTimePicker(TextView view, String type);

        void notifyDataChanged(SportBetOrders orders);

        void refresh();

        void showSelector();

        Context getViewContext();
    }

    /**
     * UserSportBetPresenterImpl fixes the page size at 20 and forwards the times unchanged,
     * without adding a time of day.
     */
    interface Presenter extends BasePresenter {
        /**
         * @param model    0 全部 1 篮球 2 足球
         * @param status   -1 全部，18 / -18 结算状态
         * @param timeType 时间类型
         */
        void getData(int page, String startTime, String endTime, Integer model, Integer status, int timeType);
    }
}
