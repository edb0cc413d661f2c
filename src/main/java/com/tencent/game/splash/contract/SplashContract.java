/*
 * Pairs the splash view with its presenter: the presenter fetches configuration and init data,
 * then sends the view home, to the show screen, to a network-check prompt, or to finish.
 */
package com.tencent.game.splash.contract;

import android.content.Context;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;

public interface SplashContract {
    interface View extends BaseView<Presenter> {
        void navigateToHome(long consumeTime, boolean isFromCache);

        void navigateToShow(long consumeTime);

        Context getContext();

        void netCheck(int code);

        void handlerFinish();

    }

    interface Presenter extends BasePresenter {
        void fetchData(boolean isFromLoad);
    }
}
