/*
 * Contract between the lottery game screen and its presenter. The view exposes its sound effects
 * and a context typed as Object.
 */
package com.tencent.game.cp.contract;

import com.tencent.game.base.BasePresenter;
import com.tencent.game.base.BaseView;
import com.tencent.game.cp.SoundEffect;

/**
 * 彩票游戏界面
 */
public interface GameContract {

    interface View extends BaseView<Presenter> {
        /**
         * The screen's sound effects; null while the screen is stopped.
         */
        SoundEffect getSoundEffect();

        Object getContext();
    }

    interface Presenter extends BasePresenter {
    }
}
