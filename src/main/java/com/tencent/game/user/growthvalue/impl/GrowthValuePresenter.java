package com.tencent.game.user.growthvalue.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.growthvalue.contract.GrowthValueContract;

/**
 * 成长值明细：按日期范围分页（每页 15 条）。
 */
public class GrowthValuePresenter implements GrowthValueContract.Presenter {

    private static final int PAGE_SIZE = 15;

    private GrowthValueContract.View mView;

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public GrowthValuePresenter(GrowthValueContract.View view) {
        mView = view;
    }

    @Override
    public void getGrowthList(CharSequence startTime, CharSequence endTime, int page) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getGrowthList(page, PAGE_SIZE,
                        startTime + " 00:00:00", endTime + " 23:59:59"),
                result -> {
                    if (request == firstPageRequest) {
                        mView.setGrowthList(result);
                    }
                },
                throwable -> {
                }, mView.getContext(), page == 1);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
