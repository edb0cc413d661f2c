/*
 * Shows a short message in its own activity, closes it after SHOW_DURATION, and also closes it
 * when the user lifts a finger. Every incoming intent replaces the text and restarts the timer
 * with the same Runnable, so at most one close is ever pending. finish() also removes the pending
 * close and turns off the transition animation.
 */
package com.tencent.game.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.game.R;

/**
 * 以透明对话框样式的页面显示一条提示（ToastUtils.show 启动，extra "message"），
 * 显示 2 秒后自动关闭，点击任意处立即关闭。新的提示到来时替换文字并重新计时。
 */
public class SToast extends AppCompatActivity {
    /** 提示停留的时长（毫秒） */
    private static final long SHOW_DURATION = 2000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * One Runnable instance is kept because removeCallbacks only removes the exact object that was
     * posted; a new lambda each time would not match.
     */
    private final Runnable mFinishRunnable = this::finish;
    private TextView mTvMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_toast);
        mTvMsg = findViewById(R.id.tv_msg);
        showMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return the newest message instead of the first one.
        setIntent(intent);
        showMessage(intent);
    }

    private void showMessage(Intent intent) {
        String message = intent == null ? null : intent.getStringExtra("message");
        // A missing message shows empty text rather than the word null.
        mTvMsg.setText(message == null ? "" : message);
        // The old timer is removed first, so a second message gets the full SHOW_DURATION instead
        // of closing with the first message.
        mHandler.removeCallbacks(mFinishRunnable);
        mHandler.postDelayed(mFinishRunnable, SHOW_DURATION);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Closes on finger lift and consumes the event; other actions fall through to the default
        // handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            finish();
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        // Covers closing by touch or by another caller, so the timer cannot run finish a second
        // time.
        mHandler.removeCallbacks(mFinishRunnable);
        super.finish();
        // 不要页面切换动画，看起来像普通的吐司
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        mHandler.removeCallbacks(mFinishRunnable);
        super.onDestroy();
    }
}
