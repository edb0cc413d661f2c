/*
 * A routing interceptor that interrupts one path for test accounts and lets every other navigation
 * continue. The interrupt carries a fixed key string in place of a real error.
 */
package com.tencent.game.user.yuebao.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.tencent.game.service.UserManager;

/**
 * 余额宝需要正式账号：试玩账号打开 /activity/yubao 时以 need_Account_permissions 拦截，
 * 由 Router 的 onInterrupt 提示。
 */
@Interceptor(priority = 1, name = "yubao")
public class YuEBaoInterceptor implements IInterceptor {

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // Exactly one callback fires per call: any other path, or any non-test user, goes to
        // onContinue.
        if ("/activity/yubao".equals(postcard.getPath()) && UserManager.getInstance().isTest()) {
            // ARouter keeps the interrupt's Throwable as the postcard's tag; Router compares its text
            callback.onInterrupt(new Throwable("need_Account_permissions") {
                @Override
                public String toString() {
                    // Overriding toString drops the class-name prefix that a Throwable normally
                    // prints, leaving only the bare key text.
                    return getMessage();
                }
            });
        } else {
            callback.onContinue(postcard);
        }
    }

    @Override
    public void init(Context context) {
    }
}
