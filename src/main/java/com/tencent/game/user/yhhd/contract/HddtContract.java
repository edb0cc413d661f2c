/*
 * Contract for the activity hall. The view has setters for an activity record, a promotion record
 * and the user's activity records, and a context for requests. The presenter takes only a day
 * range.
 */
package com.tencent.game.user.yhhd.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.ActivityRecord;
import com.tencent.game.entity.MyActivityRecordEntity;
import com.tencent.game.entity.PrmtRecordEntity;

/**
 * 活动大厅：优惠活动申请记录
 */
public interface HddtContract {

    interface View extends BaseView<Presenter> {
        void setActivityRecord(ActivityRecord activity);

        void setPrmtRecord(PrmtRecordEntity prmtRecord);

        void setMyActivityRecord(MyActivityRecordEntity myActivity);

        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
        /**
         * Dates are passed as days; the presenter adds the times of day itself.
         */
        void getData(String startTime, String endTime);
    }
}
