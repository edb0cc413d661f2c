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

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public UserSportBetPresenterImpl(UserSportBetContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, String startTime, String endTime, Integer model, Integer status, int timeType) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).querySportOrders(page, PAGE_SIZE,
                        startTime, endTime, model, status, timeType),
                orders -> {
                    if (request == firstPageRequest) {
                        mView.notifyDataChanged(orders);
                    }
                },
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
