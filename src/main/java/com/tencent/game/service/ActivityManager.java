/*
 * Tracks live activities in creation order as weak references, so the list never keeps a finished
 * activity from being collected. add, remove and setCurrentActivity are package-private, and every
 * method that touches the list is synchronized on the single instance. getCurrentActivity prefers
 * the last resumed activity and falls back to the newest unfinished one. exit finishes every
 * activity except the oldest.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 页面栈：由 AppActivityLifeCycleCallback 维护，提供当前页面、进程名和退出到首页
 */
public class ActivityManager {
    private final List<WeakReference<Activity>> mActivities = new ArrayList<>();
    private WeakReference<Activity> mCurrent;

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        // The holder class is initialised on first use, which gives a lazy singleton without
        // explicit locking.
        return Holder.INSTANCE;
    }

    synchronized void add(Activity activity) {
        mActivities.add(new WeakReference<>(activity));
    }

    synchronized void remove(Activity activity) {
        // Walks backwards so that removing an entry does not shift the entries still to be
        // visited. Cleared references are pruned on the way.
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a == null || a == activity) {
                mActivities.remove(i);
            }
        }
        if (mCurrent != null && mCurrent.get() == activity) {
            mCurrent = null;
        }
    }

    synchronized void setCurrentActivity(Activity activity) {
        mCurrent = new WeakReference<>(activity);
    }

    /**
     * 最近一个 resume 的页面；没有时取栈顶
     */
    public synchronized Activity getCurrentActivity() {
        Activity current = mCurrent == null ? null : mCurrent.get();
        if (current != null && !current.isFinishing()) {
            return current;
        }
        for (int i = mActivities.size() - 1; i >= 0; i--) {
            Activity a = mActivities.get(i).get();
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        // Can return a finishing activity, or null when no tracked activity is usable.
        return current;
    }

    /**
     * 当前进程名
     */
    public String getProcessName(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        int pid = android.os.Process.myPid();
        android.app.ActivityManager am = (android.app.ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (android.app.ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            // cmdline ends in NUL padding, and trim strips those characters, leaving the bare
            // process name.
            return line == null ? context.getPackageName() : line.trim();
        } catch (Exception e) {
            return context.getPackageName();
        }
    }

    /**
     * 关闭除最底层页面（首页）以外的所有页面，回到首页
     */
    public synchronized void exit() {
        List<Activity> alive = new ArrayList<>();
        for (WeakReference<Activity> ref : mActivities) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                alive.add(a);
            }
        }
        // Index 0 is the oldest living activity and is kept. With three alive, indices 2 and 1 are
        // finished, newest first.
        for (int i = alive.size() - 1; i >= 1; i--) {
            alive.get(i).finish();
        }
    }

    private static class Holder {
        private static final ActivityManager INSTANCE = new ActivityManager();
    }
}
