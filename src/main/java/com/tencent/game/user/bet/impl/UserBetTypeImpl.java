/*
 * Requests the per-platform game report for a date range and passes the list to the view.
 */
package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.user.bet.contract.UserBetTypeContract;

import java.util.ArrayList;

/**
 * 第三方游戏报表：按平台汇总投注额和输赢。
 */
public class UserBetTypeImpl implements UserBetTypeContract.Presenter {

    private UserBetTypeContract.View mView;

    public UserBetTypeImpl(UserBetTypeContract.View view) {
        mView = view;
    }

    @Override
    public void getGameReportList(String gameCodes, String startTime, String endTime) {
        // The dates are widened to whole days, and a null list becomes an empty ArrayList so the
        // view never receives null. The error handler does nothing, and 加载中... is passed as the
        // request's message.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getGameReport(gameCodes,
                        startTime + " 00:00:00", endTime + " 23:59:59"),
                list -> mView.setGameReportList(list == null ? new ArrayList<>() : list),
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
