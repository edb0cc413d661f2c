/*
 * Loads the promotion application records for a day range and passes them to setPrmtRecord; the
 * view's other setters are not called from here.
 */
package com.tencent.game.user.yhhd.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.yhhd.contract.HddtContract;

/**
 * 活动大厅：按日期查询优惠活动申请记录。
 */
public class HddtPresenter implements HddtContract.Presenter {

    private HddtContract.View mView;

    public HddtPresenter(HddtContract.View view) {
        mView = view;
    }

    @Override
    public void getData(String startTime, String endTime) {
        // The days are widened to 00:00:00 and 23:59:59 so the end day is included; the error
        // handler is empty.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryPrmtRecord(startTime + " 00:00:00", endTime + " 23:59:59"),
                result -> mView.setPrmtRecord(result),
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
