/*
 * Loads sports bet orders 20 per page and passes each response to the view unchanged.
 */
package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.UserSportBetContract;

/**
 * 体育注单，分页（每页 20 条）。
 */
public class UserSportBetPresenterImpl implements UserSportBetContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private UserSportBetContract.View mView;

    public UserSportBetPresenterImpl(UserSportBetContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, String startTime, String endTime, Integer model, Integer status, int timeType) {
        // Times, model, status and timeType are forwarded as given, with no day bounds added. The
        // error handler does nothing, and the final flag is true only for page 1.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).querySportOrders(page, PAGE_SIZE,
                        startTime, endTime, model, status, timeType),
                orders -> mView.notifyDataChanged(orders),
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
