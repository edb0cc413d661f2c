/*
 * Floating container the user can drag around; a gesture that stays within the touch slop counts
 * as a click instead. Touches first pass through onInterceptTouchEvent so children still receive
 * taps, and once movement exceeds the slop the container intercepts and onTouchEvent moves it with
 * setX/setY, clamped to getDragBounds. When a drag ends it can animate to the nearer horizontal
 * edge. The down and last raw coordinates plus isDragging are shared by both touch paths and reset
 * by onDown on every ACTION_DOWN.
 */
package com.tencent.game.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

/**
 * 可拖动的悬浮按钮（如首页红包、世界杯直播入口）。按住拖动改变位置，松手后：
 * autoMove 为 true 时吸附到左右两边中较近的一边；移动距离小于 touchSlop 时当作点击，交给点击监听。
 * <p>
 * 拖动范围：fromFragment 为 true 时是父布局（Fragment 的根布局，不会拖到底部导航栏上），
 * 否则是整个页面的内容区域（android.R.id.content）。
 */
public class DragFloatActionButton extends RelativeLayout {

    /**
     * Edge-snap animation length in milliseconds.
     */
    private static final long AUTO_MOVE_DURATION = 300;

    /**
     * Platform distance in pixels a touch must travel before it counts as a drag.
     */
    private final int mTouchSlop;
    private boolean isAutoMove = true;
    private boolean isFromFragment = false;

    /**
     * Raw screen position of ACTION_DOWN; the slop is measured from here, not from the previous
     * move.
     */
    private float mDownRawX, mDownRawY;
    /**
     * Raw position of the previous move, so each move applies only the delta since then; raw
     * coordinates keep the delta unaffected by the view shifting under the finger.
     */
    private float mLastRawX, mLastRawY;
    private boolean isDragging;

    public DragFloatActionButton(Context context) {
        this(context, null);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 松手后是否自动吸附到左右边缘，默认吸附。
     */
    public void setAutoMove(boolean autoMove) {
        isAutoMove = autoMove;
    }

    /**
     * 按钮放在 Fragment 里时传 true，拖动范围限定在父布局内。
     */
    public void setFromFrgment(boolean fromFragment) {
        isFromFragment = fromFragment;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 子控件（图片、关闭按钮）照常收点击，一旦开始拖动就由自己接管
        switch (ev.getActionMasked()) {
            // Returning false lets the child see the down, while onDown still records the start
            // point, because onTouchEvent may never receive this down.
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && exceedsSlop(ev)) {
                    isDragging = true;
                    // Resetting the last point here keeps the first moveBy in onTouchEvent from
                    // jumping by the slop distance already travelled.
                    mLastRawX = ev.getRawX();
                    mLastRawY = ev.getRawY();
                    // Keeps scrolling ancestors from taking over the gesture once dragging starts.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                // Returning true hands the rest of the gesture to onTouchEvent and sends CANCEL to
                // the child.
                return isDragging;
            default:
                return isDragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(event);
                // A DOWN reaches here only when no child consumed it, so returning true is what
                // keeps the later events coming to this view.
                setPressed(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && exceedsSlop(event)) {
                    isDragging = true;
                    // Clears the pressed look once the gesture turns into a drag.
                    setPressed(false);
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (isDragging) {
                    moveBy(event.getRawX() - mLastRawX, event.getRawY() - mLastRawY);
                }
                // Updated on every move, so when the slop is first exceeded in this method the
                // jump covers only the delta since the previous event.
                mLastRawX = event.getRawX();
                mLastRawY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                setPressed(false);
                if (isDragging) {
                    isDragging = false;
                    if (isAutoMove) {
                        moveToEdge();
                    }
                } else {
                    // A short gesture on the container itself is a click; taps on children are
                    // handled by those children.
                    performClick();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // A cancelled drag still snaps, so the button is not left between edges.
                if (isDragging && isAutoMove) {
                    moveToEdge();
                }
                isDragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void onDown(MotionEvent ev) {
        isDragging = false;
        mDownRawX = mLastRawX = ev.getRawX();
        mDownRawY = mLastRawY = ev.getRawY();
        // Stops an edge-snap animation still running, so a new grab starts from where the button
        // currently is.
        animate().cancel();
    }

    private boolean exceedsSlop(MotionEvent ev) {
        return Math.abs(ev.getRawX() - mDownRawX) > mTouchSlop || Math.abs(ev.getRawY() - mDownRawY) > mTouchSlop;
    }

    /** 可拖动区域（父布局坐标系） */
    private int[] getDragBounds() {
        // Returns {left, top, right, bottom} in the parent's coordinates, matching getX/getY;
        // callers have already checked that the parent is a ViewGroup.
        View parent = (View) getParent();
        int width = parent.getWidth();
        int height = parent.getHeight();
        // For an Activity host the content view's offset from the parent defines the area, e.g.
        // parent at window y=0 and content at y=75 give top=75.
        if (!isFromFragment && getContext() instanceof Activity) {
            View content = ((Activity) getContext()).findViewById(android.R.id.content);
            // A content view that is not measured yet (height 0) falls back to the parent's full
            // size.
            if (content != null && content.getHeight() > 0) {
                int[] parentLoc = new int[2];
                int[] contentLoc = new int[2];
                parent.getLocationInWindow(parentLoc);
                content.getLocationInWindow(contentLoc);
                int top = contentLoc[1] - parentLoc[1];
                int left = contentLoc[0] - parentLoc[0];
                return new int[]{left, top, left + content.getWidth(), top + content.getHeight()};
            }
        }
        return new int[]{0, 0, width, height};
    }

    private void moveBy(float dx, float dy) {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int[] bounds = getDragBounds();
        // Clamping keeps the whole view inside, e.g. bounds 0..1080 with width 200 allow x in
        // 0..880; if the view is wider than the bounds, max wins and x stays at left.
        float x = Math.max(bounds[0], Math.min(getX() + dx, bounds[2] - getWidth()));
        float y = Math.max(bounds[1], Math.min(getY() + dy, bounds[3] - getHeight()));
        setX(x);
        setY(y);
    }

    private void moveToEdge() {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int[] bounds = getDragBounds();
        float center = getX() + getWidth() / 2f;
        // Compares the view's centre with the bounds' midpoint, e.g. bounds 0..1080 give 540, so a
        // centre at 500 snaps to x=0 and one at 600 to 1080 minus the width.
        float targetX = center < (bounds[0] + bounds[2]) / 2f ? bounds[0] : bounds[2] - getWidth();
        // Only x is animated; y stays wherever the drag left it.
        animate().x(targetX).setInterpolator(new DecelerateInterpolator()).setDuration(AUTO_MOVE_DURATION).start();
    }
}
