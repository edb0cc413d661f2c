/*
 * Shows and hides a click-catching mask with a 200 ms fade. initView accepts either a ViewStub,
 * which the first show inflates, or the mask view itself; both routes go through setMaskView.
 * setMaskView forwards clicks to whatever listener is set at click time. show fades in and
 * re-enables clicks, and hide fades out with clicks disabled and sets the view gone when the fade
 * ends.
 */
package com.tencent.game.presenter;

import android.view.View;
import android.view.ViewStub;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * 弹出面板下面的半透明遮罩。initView 传入遮罩的 ViewStub（布局 view_mask），第一次 show 时才展开；
 * 点击遮罩交给 setOnClickListener 设置的监听（通常是关闭面板）。
 */
public class MaskPresenter implements Presenter {

    private static final long ANIM_DURATION = 200;

    private ViewStub mViewStub;
    private View mMaskView;
    private View.OnClickListener mListener;

    @Override
    public void initView(View view) {
        if (view instanceof ViewStub) {
            mViewStub = (ViewStub) view;
        } else {
            setMaskView(view);
        }
    }

    private void setMaskView(View view) {
        mMaskView = view;
        if (mMaskView != null) {
            mMaskView.setClickable(true);
            mMaskView.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClick(v);
                }
            });
        }
    }

    public void show() {
        if (mMaskView == null && mViewStub != null) {
            setMaskView(mViewStub.inflate());
            // A ViewStub can be inflated only once, so the reference is dropped once the mask
            // exists.
            mViewStub = null;
        }
        if (mMaskView == null) {
            return;
        }
        // This must come before setVisibility. Clearing a running fade-out fires its end callback,
        // which sets the view GONE, and the VISIBLE that follows undoes that.
        mMaskView.clearAnimation();
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(ANIM_DURATION);
        mMaskView.setClickable(true);
        mMaskView.setVisibility(View.VISIBLE);
        mMaskView.startAnimation(animation);
    }

    public void hide() {
        // A mask that is absent or already gone is left alone.
        if (mMaskView == null || mMaskView.getVisibility() != View.VISIBLE) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(ANIM_DURATION);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mMaskView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        // 淡出期间不再响应点击，避免重复关闭
        mMaskView.setClickable(false);
        mMaskView.startAnimation(animation);
    }

    /**
     * 点击遮罩时回调，传入的是遮罩视图。
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        // The listener is dropped so that a late click does nothing; the view reference is kept.
        mListener = null;
        if (mMaskView != null) {
            mMaskView.clearAnimation();
        }
    }
}
