/*
 * Loads esports bet records page by page and hands each response to the view.
 */
package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.UserBetWzryRecordContract;

/**
 * 王者荣耀电竞注单，分页。
 */
public class UserWzryBetPresenterImpl implements UserBetWzryRecordContract.Presenter {

    private UserBetWzryRecordContract.View mView;

    public UserWzryBetPresenterImpl(UserBetWzryRecordContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, int pageSize, String startTime, String endTime, Integer status, int timeType) {
        // The caller chooses the page size, and the start and end dates are widened to 00:00:00
        // and 23:59:59. The error handler does nothing, and the final flag is true only for page
        // 1.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryWzryBetList(page, pageSize,
                        startTime + " 00:00:00", endTime + " 23:59:59", status, timeType),
                pages -> mView.notifyDataChanged(pages),
                throwable -> {
                }, mView.getViewContext(), page == 1);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
