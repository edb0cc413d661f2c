package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.BetHistoryDetailContract;

/**
 * 某一天的彩票注单，分页（每页 20 条）。
 */
public class BetHistoryDetailPresenter implements BetHistoryDetailContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private BetHistoryDetailContract.View mView;

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public BetHistoryDetailPresenter(BetHistoryDetailContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, String startTime, Integer gameId, Integer model, String account) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryUserBetList(page, PAGE_SIZE,
                        startTime + " 00:00:00", startTime + " 23:59:59", null, gameId, model, account, null),
                data -> {
                    if (request == firstPageRequest) {
                        mView.notifyDataChanged(data);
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
