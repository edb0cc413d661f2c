package com.tencent.game.base;

/**
 * MVP 中 Presenter 的公共生命周期：页面创建时 onCreate，页面销毁时 onDestroy。
 */
public interface BasePresenter {
    void onCreate();

    void onDestroy();
}
