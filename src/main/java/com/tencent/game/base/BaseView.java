package com.tencent.game.base;

/**
 * MVP 中 View 的公共接口，Presenter 在构造时通过 setPresenter 把自己交给 View。
 */
public interface BaseView<T> {
    void setPresenter(T presenter);
}
