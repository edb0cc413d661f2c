/*
 * Runs a Runnable on the Android main thread after a delay, using an RxJava timer. Disposing the
 * result cancels the run, and an error thrown by the runnable is only printed.
 */
package com.tencent.game.util;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * RxJava 工具
 */
public class RxJavaUtil {

    /**
     * millis 毫秒后在主线程执行，返回的 Disposable 可取消
     */
    public static Disposable delayRun(long millis, Runnable runnable) {
        return Observable.timer(millis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> runnable.run(), Throwable::printStackTrace);
    }
}
