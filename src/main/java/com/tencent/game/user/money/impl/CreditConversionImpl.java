/*
 * Presents credit transfers between accounts for CreditConversionContract.View. It checks the
 * account codes and the amount locally before any request is sent. Each successful request ends in
 * a view callback: refreshView after a transfer or reclaim, and updateView after the refreshed
 * user info that follows a mode switch. The failure handlers are empty, so nothing in the view
 * changes when a request fails.
 */
package com.tencent.game.user.money.impl;

import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.money.contract.CreditConversionContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;

/**
 * 额度转换。金额格式在这里校验：大于0、最多两位小数。
 */
public class CreditConversionImpl implements CreditConversionContract.Presenter {

    /**
     * The only state the presenter holds; every callback goes back to this view.
     */
    private CreditConversionContract.View mView;

    public CreditConversionImpl(CreditConversionContract.View view) {
        mView = view;
    }

    @Override
    public void getAllliveGames() {
        // The platform list comes from ConstantManager and is passed straight to the view.
        ConstantManager.getInstance().getCreditConversionAllLiveGames(mView.getViewContext(), games -> mView.bindAllliveGames(games));
    }

    @Override
    public void getTransfer(String fromCode, String toCode, String amount) {
        // Rejects a missing account, or the same account on both sides, before the amount is
        // looked at.
        if (fromCode == null || toCode == null || fromCode.equals(toCode)) {
            AppUtil.showShortToast("请选择转出和转入账户");
            return;
        }
        // Digits with up to two decimals, then above zero. "100" and "12.5" pass, while "12.345",
        // ".5" and "-3" fail the pattern. "0.00" passes the pattern but fails the > 0 check.
        if (!amount.matches("^\\d+(\\.\\d{1,2})?$") || Double.parseDouble(amount) <= 0) {
            AppUtil.showShortToast("转换金额不能为空或格式不对！");
            return;
        }
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).transferCredit(fromCode, toCode, amount),
                response -> {
                    AppUtil.showShortToast("额度转换成功");
                    // The view refreshes only after a successful transfer.
                    mView.refreshView();
                }, throwable -> {
                }, mView.getViewContext(), "转换中...");
    }

    @Override
    public void getReclaimLiveAmount() {
        // Reclaims all platform balances with one request, with no local checks.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).reclaimLiveAmount(),
                response -> {
                    AppUtil.showShortToast("回收成功");
                    mView.refreshView();
                }, throwable -> {
                }, mView.getViewContext(), "回收中...");
    }

    @Override
    public void setUserTransfer(int transferStatus) {
        // After the mode changes, user info is fetched again before updateView, so the view
        // redraws from the new user info.
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).setUserTransfer(transferStatus),
                response -> UserManager.getInstance().getUserInfo(mView.getViewContext(), "刷新数据中...",
                        userInfoV0 -> mView.updateView(), true),
                throwable -> {
                }, mView.getViewContext(), "切换中...");
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
