package com.lljjcoder.style.citylist.Toast;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Stand-in for the lljjcoder city picker's toast helper (not served): short toasts, shown on the
 * main thread whatever thread calls.
 */
public final class ToastUtils {
    private ToastUtils() {
    }

    public static void showShortToast(Context context, String msg) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
        }
    }

    /** A short toast shown through the activity's UI thread (for calls from worker threads). */
    public static void showMomentToast(Activity activity, Context context, String msg) {
        if (activity == null || context == null) {
            return;
        }
        activity.runOnUiThread(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
