/*
 * Holds one process-wide Context for code that has none passed in. init must run before
 * getContext, which otherwise returns null. init prefers the application context, so no activity
 * is held here.
 */
package com.tencent.game.common;

import android.content.Context;

/**
 * 全局 Application Context，在 Application.attachBaseContext 中初始化
 */
public class ContextHolder {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        return sContext;
    }
}
