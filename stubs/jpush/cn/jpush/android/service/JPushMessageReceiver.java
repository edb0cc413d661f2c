package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;

/**
 * Stand-in for JPush (not served; the push service is not rebuilt): the receiver the app extends
 * for push callbacks. No push server exists here; a notification being opened is delivered as a
 * broadcast to the (manifest-registered) receiver with action {@link #ACTION_NOTIFICATION_OPENED}
 * and the extras {@link #EXTRA_TITLE} and {@link #EXTRA_CONTENT}, which become
 * {@link #onNotifyMessageOpened}. Other broadcasts are ignored.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_CONTENT = "cn.jpush.android.ALERT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the opened-notification broadcast is handled here. JPush's own receiver also passes
        // arrivals, custom messages and registration to further callbacks.
        if (intent == null || !ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            return;
        }
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        onNotifyMessageOpened(context, message);
    }

    /** The user opened a notification; nothing further by default. */
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
