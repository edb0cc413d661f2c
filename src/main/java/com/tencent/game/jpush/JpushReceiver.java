/*
 * Reacts to JPush events: when the user taps a pushed notification, it brings up the splash screen
 * and then a dialog activity carrying the notification's title and body. Two private helpers sit
 * beside it. One flattens a Bundle's extras into a readable string, and the other turns a
 * custom-message Bundle into a local notification with its own channel and sound.
 */
package com.tencent.game.jpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.tencent.game.R;
import com.tencent.game.main.activity.JPushDialogActivity;
import com.tencent.game.splash.activity.SplashActivity;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JpushReceiver extends JPushMessageReceiver {
    private static final String  TAG = "JIGUANG-Example";

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        super.onNotifyMessageOpened(context, message);
        // The receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for
        // startActivity to work; CLEAR_TOP removes any activities stacked above an existing
        // SplashActivity.
        Intent mainActivityIntent = new Intent(context, SplashActivity.class);
        mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(mainActivityIntent);
        // Started after the splash intent so the dialog lands on top of it; the "title" and
        // "content" keys must match what JPushDialogActivity reads.
        Intent dialogIntent = new Intent(context, JPushDialogActivity.class);
        dialogIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.putExtra("title", message.notificationTitle);
        dialogIntent.putExtra("content", message.notificationContent);
        context.startActivity(dialogIntent);
    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // The notification id and the connection flag are stored as int and boolean, so they
            // are read with typed getters; getString would return null for them.
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty or absent EXTRA string is logged and skipped instead of being parsed.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    // Each JSON key becomes one line; for example {"a":"1"} yields
                    // "key:cn.jpush.android.EXTRA, value: [a - 1]". Malformed JSON is logged and
                    // the loop moves on to the next bundle key.
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * 若用户点击通知，则进入{@link SplashActivity}
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        // Stays empty if the label lookup throws, and the notification then shows a blank title.
        String appName = "";
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo ai = context.getApplicationInfo();
            appName = (String) pm.getApplicationLabel(ai);
        } catch (Exception e) {
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // This channel id must equal the one created below, or on Android O and later the
        // notification is not displayed.
        NotificationCompat.Builder myNotificationBuilder = new NotificationCompat.Builder(context, "PushNotification");
        String mChanelName = "新消息通知";
        // Channels exist only from Android O. There the sound comes from the channel, and once a
        // channel exists the system keeps its sound even if this code creates it again.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
            NotificationChannel mChannel = new NotificationChannel("PushNotification", mChanelName, NotificationManager.IMPORTANCE_HIGH);
            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .build();
            mChannel.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"+R.raw.ws),audioAttributes);
            if(null != notificationManager){
                notificationManager.createNotificationChannel(mChannel);
            }
        }

        String message = bundle.getString("cn.jpush.android.MESSAGE");
        bundle.getString("cn.jpush.android.EXTRA");

        myNotificationBuilder.setAutoCancel(true)//自动取消 true
                .setContentText(message)
                .setContentTitle(appName)
                .setOngoing(false)//不是正在进行的 true为正在进行 效果和.flag一样
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.mipmap.custom_ic_launcher)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);//设置该通知优先级
        // Before Android O there is no channel, so the same raw sound is set on the builder
        // instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            myNotificationBuilder.setSound(Uri.parse("android.resource://" + context.getPackageName() + "/"+ R.raw.ws));
        }
        Intent resultIntent = new Intent(context, SplashActivity.class);
        // The whole incoming bundle is copied into the launch intent, so SplashActivity receives
        // the original extras when the notification is tapped.
        resultIntent.putExtras(bundle);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, 0);
        myNotificationBuilder.setContentIntent(resultPendingIntent);

        // A fixed id of 2 means each new notification from here replaces the previous one rather
        // than stacking.
        notificationManager.notify(2, myNotificationBuilder.build());
    }
}
