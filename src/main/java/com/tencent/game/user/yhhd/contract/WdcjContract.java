/*
 * Contract for the my-lottery screen: the presenter loads lottery qualifications by activity id
 * and date range for View.getData. The View is typed with HddtContract.Presenter, so its
 * setPresenter takes that type, not this file's Presenter.
 */
package com.tencent.game.user.yhhd.contract;

import android.content.Context;

import com.tencent.game.base.BaseView;
import com.tencent.game.base.BasePresenter;
import com.tencent.game.entity.QueryMyActivityQuaEntity;

/**
 * 我的抽奖：可抽奖的活动资格。页面的 setPresenter 沿用活动大厅的 Presenter 类型。
 */
public interface WdcjContract {

    interface View extends BaseView<HddtContract.Presenter> {
        void getData(QueryMyActivityQuaEntity entity);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * @param activityRecordId 活动 id，空为全部
         */
        void getData(String activityRecordId, String startTime, String endTime);
    }
}
