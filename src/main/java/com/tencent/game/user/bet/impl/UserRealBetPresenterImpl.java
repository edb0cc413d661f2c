package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.UserRealManBetContract;

/**
 * 真人 / 电子等平台注单：先取平台的游戏类型，再分页取注单。
 */
public class UserRealBetPresenterImpl implements UserRealManBetContract.Presenter {

    private UserRealManBetContract.View mView;

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public UserRealBetPresenterImpl(UserRealManBetContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, int pageSize, String startTime, String endTime, String code, String gameType) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryLiveBetList(page, pageSize,
                        startTime, endTime, code, gameType),
                data -> {
                    if (request == firstPageRequest) {
                        mView.notifyDataChanged(data);
                    }
                },
                throwable -> {
                }, mView.getViewContext(), page == 1);
    }

    @Override
    public void getGameTypeQst(int page, int rows, String code) {
        // type 1：按游戏类型汇总的列表
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getQst(code, page, rows, 1),
                data -> mView.setGameTypeQst(data),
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
