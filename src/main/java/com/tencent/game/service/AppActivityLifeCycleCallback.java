/*
 * Counts the activities that are currently started to tell when the whole app leaves or returns to
 * the foreground, and keeps the ActivityManager singleton's list and current activity in step with
 * creation, resumption and destruction.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tencent.game.App;

/**
 * 维护页面栈（ActivityManager），并按可见页面数判断 App 是否退到后台：
 * 最后一个页面不可见时 App.setAppGoBackGround(true)，再次有页面可见时 setAppGoBackGround(false)
 * （回到前台会重新加载线路配置）。
 */
public class AppActivityLifeCycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * Number of activities between onStart and onStop; the step from 0 to 1 marks a return to the
     * foreground, and the step down to 0 marks a move to the background.
     */
    private int mStartedCount;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityManager.getInstance().add(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        // The flag is cleared only on the first start after the count was zero, and only if it was
        // set, so setAppGoBackGround(false) runs once per return.
        if (mStartedCount == 1 && App.getAppGoBackGround()) {
            App.setAppGoBackGround(false);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        ActivityManager.getInstance().setCurrentActivity(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero so that an unmatched stop cannot push the count negative, which would
        // stop the next start from being seen as the first.
        mStartedCount = Math.max(0, mStartedCount - 1);
        // 旋转屏幕等配置变化会先 stop 再 start，不算退到后台
        if (mStartedCount == 0 && !activity.isChangingConfigurations()) {
            App.setAppGoBackGround(true);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityManager.getInstance().remove(activity);
    }
}
