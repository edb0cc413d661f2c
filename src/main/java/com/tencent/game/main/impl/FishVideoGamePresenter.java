package com.tencent.game.main.impl;

import com.tencent.game.main.contract.FishVideoGameContract;

/**
 * 捕鱼游戏列表的 Presenter：列表由页面自己请求，这里只和页面互相关联。
 */
public class FishVideoGamePresenter implements FishVideoGameContract.Presenter {
    private FishVideoGameContract.View mView;

    public FishVideoGamePresenter(FishVideoGameContract.View view) {
        mView = view;
        view.setPresenter(this);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
        mView = null;
    }
}
