/*
 * Sets up swipe-back for the whole app. init registers one Application lifecycle listener that
 * keeps sActivityStack in creation order: it adds each activity when it is created and removes it
 * when it is destroyed. init also stores the view classes that clash with the swipe gesture. The
 * shared lists are guarded by the class lock, which both the synchronized init and the two
 * callbacks take.
 */
package com.tencent.game.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滑动返回的全局初始化：记录 Activity 栈（滑动时要露出下面一层页面）和与滑动手势冲突的 View 类型
 */
public class BGASwipeBackHelper {
    /**
     * The newest created activity is last in this list. An entry lives from onActivityCreated
     * until onActivityDestroyed.
     */
    private static final List<Activity> sActivityStack = new ArrayList<>();
    private static final List<Class<? extends View>> sProblemViewClassList = new ArrayList<>();
    private static boolean sInitialized;

    /**
     * @param problemViewClassList 与滑动返回手势冲突、需要特殊处理的 View 类型，可为 null
     */
    public static synchronized void init(Application application, List<Class<? extends View>> problemViewClassList) {
        // The problem-view list is replaced on every call, including repeat calls, so the latest
        // call wins. Passing null leaves the list empty.
        sProblemViewClassList.clear();
        if (problemViewClassList != null) {
            sProblemViewClassList.addAll(problemViewClassList);
        }
        // Only the first call registers the callbacks. A second registration would add every
        // activity to the stack twice and remove only one copy on each destroy.
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                synchronized (BGASwipeBackHelper.class) {
                    sActivityStack.add(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                synchronized (BGASwipeBackHelper.class) {
                    sActivityStack.remove(activity);
                }
            }
        });
    }
}
