package com.tencent.game.user.bet.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.bet.contract.UserBetContract;
import com.tencent.game.util.AppUtil;

/**
 * 彩票投注记录：分页查询（每页 20 条）和批量撤单。
 */
public class UserBetPresenterImpl implements UserBetContract.Presenter {

    private static final int PAGE_SIZE = 20;

    private UserBetContract.View mView;

    /** 最近一次第 1 页请求的序号：在它之前发出的翻页请求晚到时丢弃，不算作新列表的第 1 页 */
    private int firstPageRequest;

    public UserBetPresenterImpl(UserBetContract.View view) {
        mView = view;
    }

    @Override
    public void getData(int page, String startTime, String endTime, Integer status, Integer gameId, Integer model,
                        String account, Integer result) {
        int request = page == 1 ? ++firstPageRequest : firstPageRequest;
        // 日期按整天查询
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).queryUserBetList(page, PAGE_SIZE,
                        startTime + " 00:00:00", endTime + " 23:59:59", status, gameId, model, account, result),
                bets -> {
                    if (request == firstPageRequest) {
                        mView.notifyDataChanged(bets);
                    }
                },
                throwable -> {
                }, mView.getViewContext(), page == 1);
    }

    @Override
    public void cancel(String orderNos) {
        if (orderNos == null || orderNos.isEmpty()) {
            AppUtil.showShortToast("请选择要撤销的注单");
            return;
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).cancelBetOrder(orderNos),
                response -> {
                    AppUtil.showShortToast("撤单成功");
                    // 撤单退回本金，刷新余额
                    UserManager.getInstance().manualUpdate(mView.getViewContext());
                    mView.cancelSuccess();
                }, throwable -> {
                }, mView.getViewContext(), "撤单中...");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
