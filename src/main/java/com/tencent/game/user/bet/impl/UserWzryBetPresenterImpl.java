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

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public UserWzryBetPresenterImpl(UserBetWzryRecordContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, int pageSize, String startTime, String endTime, Integer status, int timeType) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryWzryBetList(page, pageSize,
                        startTime + " 00:00:00", endTime + " 23:59:59", status, timeType),
                pages -> {
                    if (request == firstPageRequest) {
                        mView.notifyDataChanged(pages);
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
