/*
 * Shows room-entry notices one at a time in a single pill-shaped TextView. add turns a ChatMessage
 * into a welcome line and appends it to a bounded queue. If nothing is playing, add calls
 * showNext, which polls one line, slides it in from the left and, after SHOW_DURATION, posts a
 * fade-out followed by another showNext, so the chain keeps itself going until the queue is empty.
 * isShowing is the shared flag that stops add from starting a second chain, and detaching from the
 * window cancels the chain.
 */
package com.tencent.game.view.chat;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.game.chat.entity.ChatMessage;

import java.util.ArrayDeque;
import java.util.Queue;

/**
 * 聊天室“XXX 进入聊天室”的提示条：add 的进房消息排队，逐条从左侧滑入、停留后淡出，全部播完后隐藏。
 */
public class JoinLayout extends FrameLayout {

    /**
     * Time a line stays before its fade begins; the slide-in runs inside this window, so each line
     * takes SHOW_DURATION plus ANIM_DURATION, 2300 ms, before the next one starts.
     */
    private static final long SHOW_DURATION = 2000;
    private static final long ANIM_DURATION = 300;
    /** 排队太多时丢弃最早的，避免提示远远落后 */
    private static final int MAX_QUEUE = 20;

    /**
     * Holds only the waiting lines; the one on screen has already been polled out.
     */
    private final Queue<String> mQueue = new ArrayDeque<>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final TextView mTextView;
    private boolean isShowing;

    public JoinLayout(Context context) {
        this(context, null);
    }

    public JoinLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JoinLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextView = new TextView(context);
        mTextView.setTextColor(0xFFFFFFFF);
        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mTextView.setSingleLine(true);
        mTextView.setEllipsize(TextUtils.TruncateAt.END);
        int h = dp(10);
        int v = dp(4);
        mTextView.setPadding(h, v, h, v);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0x99000000);
        bg.setCornerRadius(dp(12));
        mTextView.setBackground(bg);
        addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
        // Starts hidden; showNext makes it visible only when it has a line to show.
        mTextView.setVisibility(INVISIBLE);
    }

    private int dp(float value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics()));
    }

    public void add(ChatMessage message) {
        if (message == null) {
            return;
        }
        String name = null;
        if (message.getContent() != null) {
            name = message.getContent().getNickName();
        }
        if (TextUtils.isEmpty(name)) {
            name = message.getUserId();
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // Drops the oldest waiting line before adding, so at most MAX_QUEUE lines wait: with 20
        // queued, a new join removes the first and the size stays 20.
        if (mQueue.size() >= MAX_QUEUE) {
            mQueue.poll();
        }
        mQueue.offer("欢迎 " + name + " 进入聊天室");
        if (!isShowing) {
            showNext();
        }
    }

    private void showNext() {
        String text = mQueue.poll();
        if (text == null) {
            isShowing = false;
            mTextView.setVisibility(INVISIBLE);
            return;
        }
        isShowing = true;
        setVisibility(VISIBLE);
        mTextView.setText(text);
        mTextView.setVisibility(VISIBLE);
        // The X start is one parent width to the left (RELATIVE_TO_PARENT, -1), so the pill enters
        // from off-screen and ends at its laid-out place.
        TranslateAnimation in = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, -1f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f,
                TranslateAnimation.RELATIVE_TO_SELF, 0f);
        in.setDuration(ANIM_DURATION);
        mTextView.startAnimation(in);
        mHandler.postDelayed(() -> {
            AlphaAnimation out = new AlphaAnimation(1f, 0f);
            out.setDuration(ANIM_DURATION);
            mTextView.startAnimation(out);
            mTextView.setVisibility(INVISIBLE);
            mHandler.postDelayed(this::showNext, ANIM_DURATION);
        }, SHOW_DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing every pending post stops the showNext chain, and resetting isShowing lets a
        // later add start a fresh one.
        mHandler.removeCallbacksAndMessages(null);
        mQueue.clear();
        isShowing = false;
    }
}
