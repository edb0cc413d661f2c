/*
 * Detects shakes from accelerometer events. onSensorChanged takes the length of the acceleration
 * vector minus standard gravity. It fires the callback when that exceeds the threshold, but only
 * if enough time has passed since the last fire. The only state is mLastShake, read and written on
 * whichever thread delivers sensor events.
 */
package com.tencent.game.service;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.tencent.game.util.stream.Stream;

/**
 * 摇一摇：加速度（去掉重力后）超过阈值时回调一次，两次回调至少间隔 INTERVAL 毫秒（官方玩法摇一摇机选）
 */
public class CpOfficialSensorEventListener implements SensorEventListener {
    private static final float SHAKE_THRESHOLD = 15f;
    private static final long INTERVAL = 1500;

    private final Stream.Consumer<SensorEvent> mOnShake;
    private long mLastShake;

    public CpOfficialSensorEventListener(Stream.Consumer<SensorEvent> onShake) {
        this.mOnShake = onShake;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
            return;
        }
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        // Example: values (0, 0, 30) give 30 − 9.81 ≈ 20.2, above the threshold of 15; a phone
        // lying still gives about 0.
        double acceleration = Math.sqrt(x * x + y * y + z * z) - SensorManager.GRAVITY_EARTH;
        long now = System.currentTimeMillis();
        // mLastShake starts at 0, so the first qualifying event always fires; later ones fire only
        // more than 1500 ms after the previous fire, and readings in between do not extend the
        // window.
        if (Math.abs(acceleration) > SHAKE_THRESHOLD && now - mLastShake > INTERVAL) {
            mLastShake = now;
            if (mOnShake != null) {
                mOnShake.accept(event);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
