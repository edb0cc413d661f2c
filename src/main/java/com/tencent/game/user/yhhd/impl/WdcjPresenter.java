/*
 * Loads the activities in which the user earned lottery qualifications over a day range and hands
 * the result to the view's getData; errors are ignored.
 */
package com.tencent.game.user.yhhd.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yhhd.contract.WdcjContract;

/**
 * 我的抽奖：按日期查询获得抽奖资格的活动。
 */
public class WdcjPresenter implements WdcjContract.Presenter {

    private WdcjContract.View mView;

    public WdcjPresenter(WdcjContract.View view) {
        mView = view;
    }

    @Override
    public void getData(String activityRecordId, String startTime, String endTime) {
        // Same query as WdhdPresenter; the start day begins at 00:00:00 and the end day runs to
        // 23:59:59 so it is included.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryMyActivityQualification(activityRecordId,
                        startTime + " 00:00:00", endTime + " 23:59:59"),
                result -> mView.getData(result),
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
