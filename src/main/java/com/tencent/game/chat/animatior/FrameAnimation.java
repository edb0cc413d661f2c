/*
 * Plays an array of drawable resources one after another on an ImageView. Everything runs through
 * a main-looper Handler, so frame changes and listener calls happen on the main thread. The
 * constructor posts the start, mNextFrame shows one frame and reposts itself every duration
 * milliseconds, and release sets mReleased and drops every pending post.
 */
package com.tencent.game.chat.animatior;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * 逐帧动画：按固定间隔轮流显示一组图片。创建后即开始（第一帧在下一次消息循环时显示，
 * 所以紧接着设置的监听能收到 onAnimationStart）。循环播放时每轮结束回调 onAnimationRepeat，
 * 直到 release；不循环时播完回调 onAnimationEnd。
 */
public class FrameAnimation {

    public interface AnimationListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationRepeat();

        void onAnimationPause();
    }

    private final ImageView mImageView;
    private final int[] mFrameRes;
    private final int mDuration;
    private final boolean mIsRepeat;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AnimationListener mListener;
    /**
     * Index of the next frame to show. It reaches mFrameRes.length after the last frame has been
     * shown.
     */
    private int mIndex;
    private boolean mReleased;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            if (mReleased) {
                return;
            }
            // Example with 3 frames and a duration of 100: frames appear at 0, 100 and 200 ms. At
            // 300 ms the run either ends, or reports a repeat and shows frame 0 right away.
            if (mIndex >= mFrameRes.length) {
                if (mIsRepeat) {
                    mIndex = 0;
                    if (mListener != null) {
                        mListener.onAnimationRepeat();
                    }
                } else {
                    if (mListener != null) {
                        mListener.onAnimationEnd();
                    }
                    return;
                }
            }
            mImageView.setImageResource(mFrameRes[mIndex++]);
            mHandler.postDelayed(this, mDuration);
        }
    };

    /**
     * @param duration 每帧显示的毫秒数
     * @param isRepeat 是否循环
     */
    public FrameAnimation(ImageView imageView, int[] frameRes, int duration, boolean isRepeat) {
        mImageView = imageView;
        // A null array is treated as empty. Without repeat, the first run then reports the end at
        // once.
        mFrameRes = frameRes == null ? new int[0] : frameRes;
        mDuration = duration;
        mIsRepeat = isRepeat;
        mHandler.post(() -> {
            if (mReleased) {
                return;
            }
            if (mListener != null) {
                mListener.onAnimationStart();
            }
            mNextFrame.run();
        });
    }

    public void setAnimationListener(AnimationListener listener) {
        mListener = listener;
    }

    /**
     * 停止播放并释放，之后不再有任何回调
     */
    public void release() {
        mReleased = true;
        mHandler.removeCallbacksAndMessages(null);
    }
}
