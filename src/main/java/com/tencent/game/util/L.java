/*
 * Writes info-level messages to the Android log under one fixed tag.
 */
package com.tencent.game.util;

import android.util.Log;

/**
 * 日志
 */
public class L {
    private static final String TAG = "L";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
