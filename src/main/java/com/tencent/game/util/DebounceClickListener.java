/*
 * Wraps a click listener and forwards a click only when at least INTERVAL ms have passed since the
 * last forwarded click.
 */
package com.tencent.game.util;

import android.view.View;

/**
 * 防抖点击：两次点击间隔小于 INTERVAL 毫秒时忽略后一次
 */
public class DebounceClickListener implements View.OnClickListener {
    private static final long INTERVAL = 300;

    private final View.OnClickListener mListener;
    private long mLastClick;

    public DebounceClickListener(View.OnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // mLastClick starts at 0, so the first click always passes. Ignored clicks do not move the
        // window: clicks at 0, 200 and 350 ms forward the first and the third.
        if (now - mLastClick < INTERVAL) {
            return;
        }
        mLastClick = now;
        if (mListener != null) {
            mListener.onClick(v);
        }
    }
}
