/*
 * A started service that is never bound, since onBind returns null. onStartCommand asks the system
 * to recreate it after it is killed. Only below API 18 does it also move itself to the foreground,
 * with a bare notification under a fixed id.
 */
package com.tencent.game.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

/**
 * 保活服务：被系统回收后自动重启（START_STICKY）；低版本系统上以前台服务运行而不显示通知（灰色保活）
 */
public class GrayKeepAliveService extends Service {
    private static final int GRAY_SERVICE_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // API < 18 空通知的前台服务不会显示在通知栏
            startForeground(GRAY_SERVICE_ID, new Notification());
        }
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
