/*
 * Counts down to the current period's close time and redraws the text once a second. startCount
 * records the server time and the local start time, then an RxJava interval subtracts the local
 * time elapsed since that start on each tick and posts the text on the main thread. startCount
 * cancels any running timer first, and before zero only cancel stops it.
 */
package com.tencent.game.main.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.tencent.game.entity.OpenInfo;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * 当前期封盘倒计时 “HH:mm:ss”，到点后显示 “封盘中”。
 * 剩余时间 = 封盘时间 - 服务器时间 - 取到数据后本地经过的时间，所以手机时间不准也不影响；
 * 没有服务器时间时用本地时间。再次 startCount 会重新开始；页面销毁时由调用方 cancel 停止计时。
 */
public class LBTimeTextView extends AppCompatTextView {

    private Disposable mDisposable;

    public LBTimeTextView(Context context) {
        super(context);
    }

    public LBTimeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LBTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCount(OpenInfo openInfo) {
        cancel();
        if (openInfo == null || openInfo.curPre == null || openInfo.curPre.cur == null || openInfo.curPre.cur.closeTime <= 0) {
            setText("--:--:--");
            return;
        }
        final long localStart = System.currentTimeMillis();
        final long serverTime = openInfo.serverTime != null && openInfo.serverTime > 0 ? openInfo.serverTime : localStart;
        final long closeTime = openInfo.curPre.cur.closeTime;
        // Example: closeTime 100000, serverTime 40000, and 5000 ms after start gives 55000 ms,
        // shown as 00:00:55. takeUntil still emits the first value at or below zero, so the closed
        // text is drawn before the stream completes.
        mDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(tick -> closeTime - serverTime - (System.currentTimeMillis() - localStart))
                .takeUntil(remain -> remain <= 0)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(remain -> setText(format(remain)), Throwable::printStackTrace);
    }

    private static String format(long remainMillis) {
        if (remainMillis <= 0) {
            return "封盘中";
        }
        long seconds = remainMillis / 1000;
        // Hours are not wrapped at 24, so 90000 s shows 25:00:00. Leftover milliseconds are
        // dropped, so 1999 ms shows 00:00:01.
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        mDisposable = null;
    }
}
