/*
 * Esports screen contract; the View only lends its context, and the Presenter adds nothing to
 * BasePresenter.
 */
package com.tencent.game.main.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;

/**
 * 王者荣耀电竞（WzryActivity）
 */
public interface WzryContract {

    interface View extends BaseView<Presenter> {
        Context getViewContext();
    }

    interface Presenter extends BasePresenter {
    }
}
