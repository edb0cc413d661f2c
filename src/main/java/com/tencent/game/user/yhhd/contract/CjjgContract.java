/*
 * Contract between the lottery-result screen and its presenter: the presenter loads results for an
 * activity id and a date range and hands them to View.getData, using the view's context for
 * requests.
 */
package com.tencent.game.user.yhhd.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.MyActivityMoneyEntity;

/**
 * 抽奖结果
 */
public interface CjjgContract {

    interface View extends BaseView<Presenter> {
        void getData(MyActivityMoneyEntity result);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * @param activityRecordId 活动 id，空为全部
         */
        void getData(String activityRecordId, String startTime, String endTime);
    }
}
