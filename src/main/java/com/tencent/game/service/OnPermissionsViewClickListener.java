/*
 * Base click listener that calls onPermissionClick and, when it reports success, ignores further
 * clicks for one second; mLockUntil is compared with the wall clock.
 */
package com.tencent.game.service;

import android.view.View;

/**
 * 防重复进入的点击：onPermissionClick 返回 true 表示已打开目标页面，之后 LOCK_TIME 毫秒内的点击被忽略；
 * 返回 false 表示没有打开（例如还需登录），下一次点击照常处理。
 */
public abstract class OnPermissionsViewClickListener implements View.OnClickListener {
    private static final long LOCK_TIME = 1000;

    private long mLockUntil;

    public abstract boolean onPermissionClick(View v);

    @Override
    public final void onClick(View v) {
        long now = System.currentTimeMillis();
        if (now < mLockUntil) {
            return;
        }
        if (onPermissionClick(v)) {
            // Example: a successful click at t=5000 ignores clicks through 5999 and accepts one at
            // 6000.
            mLockUntil = now + LOCK_TIME;
        }
    }
}
