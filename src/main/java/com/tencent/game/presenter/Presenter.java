/*
 * Contract for view controllers: initView is called first and onDestroy last.
 */
package com.tencent.game.presenter;

import android.view.View;

/**
 * 页面中一块视图的控制器：initView 时拿到它负责的视图（常为 ViewStub），页面销毁时 onDestroy 释放资源。
 */
public interface Presenter {
    void initView(View view);

    void onDestroy();
}
