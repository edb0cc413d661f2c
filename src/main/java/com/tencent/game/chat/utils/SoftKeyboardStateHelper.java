/*
 * Detects the soft keyboard by watching global layout passes of an activity root view. Each pass
 * compares the bottom of the visible window frame with the root height, and changes of state are
 * reported to registered listeners. The helper registers itself in the constructor. It keeps an
 * open/closed flag, so listeners hear only transitions and not every layout pass.
 */
package com.tencent.game.chat.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据根布局可见区域的变化判断软键盘弹出 / 收起。
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface SoftKeyboardStateListener {
        void onSoftKeyboardOpened(int keyboardHeightInPx);

        void onSoftKeyboardClosed();
    }

    /**
     * 可见区域减少超过这个比例的屏幕高度即认为键盘弹出
     */
    private static final float KEYBOARD_RATIO = 0.15f;

    private final List<SoftKeyboardStateListener> mListeners = new ArrayList<>();
    private final View mActivityRootView;
    private boolean mIsSoftKeyboardOpened;

    public SoftKeyboardStateHelper(View activityRootView) {
        mActivityRootView = activityRootView;
        // Registered at construction and never removed in this class, so the helper stays attached
        // to the view tree observer.
        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        mActivityRootView.getWindowVisibleDisplayFrame(r);
        int screenHeight = mActivityRootView.getRootView().getHeight();
        // Example: a root height of 2000 with a visible bottom of 1200 gives a diff of 800. That
        // is above 300, which is 15% of 2000, so the keyboard counts as open and 800 is passed as
        // its height.
        int heightDiff = screenHeight - r.bottom;
        // A root that has not been measured yet (height 0) always counts as closed.
        boolean opened = screenHeight > 0 && heightDiff > screenHeight * KEYBOARD_RATIO;
        if (opened && !mIsSoftKeyboardOpened) {
            mIsSoftKeyboardOpened = true;
            // Iterates over a copy, so a listener may add listeners during the callback without a
            // ConcurrentModificationException.
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardOpened(heightDiff);
            }
        } else if (!opened && mIsSoftKeyboardOpened) {
            mIsSoftKeyboardOpened = false;
            for (SoftKeyboardStateListener listener : new ArrayList<>(mListeners)) {
                listener.onSoftKeyboardClosed();
            }
        }
    }

    public void addSoftKeyboardStateListener(SoftKeyboardStateListener listener) {
        mListeners.add(listener);
    }
}
