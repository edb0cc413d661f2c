/*
 * View and presenter interfaces for paged esports bet records, filtered by time range and
 * settlement status.
 */
package com.tencent.game.user.bet.contract;

import android.content.Context;
import android.widget.TextView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.PageData;
import com.tencent.game.entity.UserWzryBetEntity;

/**
 * 王者荣耀电竞注单
 */
public interface UserBetWzryRecordContract {

    interface View extends BaseView<Presenter> {
        void notifyDataChanged(PageData<UserWzryBetEntity> pages);

        void showTimePicker(TextView tv, String startOrEnd);

        void refresh();

        Context getViewContext();
    }

    /**
     * UserWzryBetPresenterImpl appends the day's start and end times, so startTime and endTime are
     * expected as dates. The caller supplies pageSize.
     */
    interface Presenter extends BasePresenter {
        /**
         * @param status   0 未结算 1 已结算
         * @param timeType 时间类型（按投注时间/结算时间等）
         */
        void getData(int page, int pageSize, String startTime, String endTime, Integer status, int timeType);
    }
}
