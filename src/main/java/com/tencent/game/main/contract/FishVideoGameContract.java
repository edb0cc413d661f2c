/*
 * Marker contract that pairs an empty View with an empty Presenter; neither side adds methods to
 * BaseView or BasePresenter.
 */
package com.tencent.game.main.contract;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;

/**
 * 捕鱼游戏列表（FishVideoGameActivity 自己请求并显示列表，Presenter 只负责生命周期）
 */
public interface FishVideoGameContract {

    interface View extends BaseView<Presenter> {
    }

    interface Presenter extends BasePresenter {
    }
}
