/*
 * Loads the user's activities and their review progress over a day range and passes the result to
 * setMyActivityQualification; a failed request is ignored.
 */
package com.tencent.game.user.yhhd.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yhhd.contract.WdhdContract;

/**
 * 我的活动：按日期查询参与的活动和审核进度。
 */
public class WdhdPresenter implements WdhdContract.Presenter {

    private WdhdContract.View mView;

    public WdhdPresenter(WdhdContract.View view) {
        mView = view;
    }

    @Override
    public void getData(String activityRecordId, String startTime, String endTime) {
        // Uses the same qualification query as WdcjPresenter, with the start and end days widened
        // to 00:00:00 and 23:59:59.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryMyActivityQualification(activityRecordId,
                        startTime + " 00:00:00", endTime + " 23:59:59"),
                result -> mView.setMyActivityQualification(result),
                throwable -> {
                }, mView.getViewContext(), "加载中...");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
