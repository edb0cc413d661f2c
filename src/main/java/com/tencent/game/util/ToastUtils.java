/*
 * Shows short messages by one of two routes. showCenterForBusiness, and the wrappers that forward
 * to it, let a BaseActivity show the text itself; otherwise they start the SToast activity with
 * the text as its "message" extra, on the main thread. toast() shows a system Toast through
 * ContextHolder's context. It cancels the previous toast and suppresses any text already shown
 * within the last 3 seconds.
 */
package com.tencent.game.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.app.NotificationManagerCompat;

import com.tencent.game.base.BaseActivity;
import com.tencent.game.common.ContextHolder;
import com.tencent.game.common.SoftHashMap;
import com.tencent.game.main.activity.SToast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 吐司信息工具类
 */
public class ToastUtils {

	/**
	 * Last toast shown, kept so that the next call can cancel it first.
	 */
	private static Toast toast;
	private static Object iNotificationManagerObj = null;
	/**
	 * Maps each text to the time in milliseconds when it was last shown, for the 3000 ms repeat
	 * check.
	 */
	private static final SoftHashMap<String, Long> map = new SoftHashMap<>();
	private static final long Interval = 3000;

	// app业务显示提示信息的方法
	public static void showShortToast(Context context, String msg) {
		showCenterForBusiness(context, msg);
	}

	// app业务显示提示信息的方法
	public static void showLongToast(Context context, String msg) {
		// Takes the same path as showShortToast; no long duration is applied.
		showCenterForBusiness(context, msg);
	}

	public static void showCenterForBusiness(final Context context, final String msg) {

		if (context == null) {
			return;
		} else {
			// If the activity's own display method throws, the SToast route runs on the UI thread
			// instead.
			if (context instanceof BaseActivity) {
				try {
					((BaseActivity) context).toastMessageBySelf(msg);
				} catch (Exception e) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					});
				}
			} else {
				if (context instanceof Activity) {
					((Activity) context).runOnUiThread(new Runnable() {
						@Override
						public void run() {
							show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
						}
					});
				} else {
					// For a non-Activity context, show() itself switches to the main thread.
					show(context, msg, Toast.LENGTH_SHORT, Gravity.CENTER);
				}
			}
		}
	}

	// 通过 SToast 页面显示提示信息
	public static void show(Context context, String msg, int mDuration, int gravity) {

		// Empty or null text starts nothing.
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Observable.just(msg)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(r -> {
					Intent intent = new Intent(context, SToast.class);
					// Android requires this flag when an activity is started from a non-Activity
					// context.
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.putExtra("message", r);
					context.startActivity(intent);
				});
	}

	/**
	 * 判断是否支持通知栏权限
	 */
	private static boolean isNotificationEnabled(Context context) {
		NotificationManagerCompat notification = NotificationManagerCompat.from(context);
		return notification.areNotificationsEnabled();
	}

	public static void showMomentToast(Activity activity, Context context, String msg) {
		showCenterForBusiness(context, msg);
	}

	public static void toast(int res) {
		toast(ContextHolder.getContext().getResources().getString(res));
	}

	/**
	 * 吐司显示
	 */
	public static void toast(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}

		long lastTime = 0;
		if (map.containsKey(msg)) {
			lastTime = map.get(msg);
		}

		long now = System.currentTimeMillis();

		// Example: "Saved" is shown at 10000 ms. A call at 12000 is dropped because 12000 < 13000,
		// while a call at 13000 shows it again.
		if (now < lastTime + Interval) {
			return;
		}

		if (toast != null) {
			toast.cancel();
		}

		// Without a held context nothing is shown and no time is recorded, so the next call is not
		// suppressed.
		if (ContextHolder.getContext()!=null) {
			toast = Toast.makeText(ContextHolder.getContext(), msg, Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
			toast.show();
			map.put(msg, now);
		}
	}
}
