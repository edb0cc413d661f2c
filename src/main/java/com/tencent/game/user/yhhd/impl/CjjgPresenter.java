/*
 * Loads lottery results for one activity, or all activities, over a day range and passes them to
 * the view's getData; a failed request does nothing.
 */
package com.tencent.game.user.yhhd.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yhhd.contract.CjjgContract;

/**
 * 抽奖结果：按日期查询中奖记录。
 */
public class CjjgPresenter implements CjjgContract.Presenter {

    private CjjgContract.View mView;

    public CjjgPresenter(CjjgContract.View view) {
        mView = view;
    }

    @Override
    public void getData(String activityRecordId, String startTime, String endTime) {
        // The start day gets 00:00:00 and the end day 23:59:59, so both whole days are included.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryMyActivityMoney(activityRecordId,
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
