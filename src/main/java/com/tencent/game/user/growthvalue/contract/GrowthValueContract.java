/*
 * Pairs the growth-history screen with its presenter. The presenter loads one page of records for
 * a date range and hands it back through setGrowthList. The view supplies the Context the request
 * needs and the date-picker handling.
 */
package com.tencent.game.user.growthvalue.contract;

import android.content.Context;
import android.widget.TextView;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.entity.GrowthListEntity;

/**
 * 成长值明细
 */
public interface GrowthValueContract {

    interface View extends BaseView<Presenter> {
        void showTimePicker(TextView textView, String key);

        void setGrowthList(GrowthListEntity result);

        Context getContext();
    }

    interface Presenter extends BasePresenter {
        void getGrowthList(CharSequence startTime, CharSequence endTime, int page);
    }
}
