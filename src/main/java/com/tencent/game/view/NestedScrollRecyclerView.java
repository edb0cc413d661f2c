/*
 * A RecyclerView that decides on each touch event whether it or its parent handles a vertical
 * drag, and that turns short taps into item clicks. onTouchEvent stops the parent from
 * intercepting on down. On every move it asks isIntercept whether the list is pinned at its top
 * while the finger moves down, or at its bottom while the finger moves up with
 * setIsBottomPosition(true). In those cases the parent may intercept and the list skips its own
 * scrolling. isIntercept also reports bottom-edge drags to the ScrollEndListener, and mLastY
 * carries the previous Y so movement is measured event to event.
 */
package com.tencent.game.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

public class NestedScrollRecyclerView extends RecyclerView {

    private static final String TAG = "NestedScrollRecyclerView";
    /**
     * The two-argument constructor creates its own helper; the other two store the one passed in.
     */
    private final NestedScrollingParentHelper mNestedScrollingParentHelper;
    /**
     * Y of the previous down or move event; each move compares against it and then overwrites it.
     */
    private float mLastY = 0;
    private float mDownY = 0;
    private float mDownX = 0;
    private int firstVisibleItemPosition;
    private int lastVisibleItemPosition;
    private OnItemClickListener onItemClickListener;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;
    private ScrollEndListener mScrollEndListener;
    private boolean isBottomPosition = false;
    /**
     * Time in milliseconds of the last onScrollEndListener call; starting at 0 lets the first
     * qualifying drag fire at once.
     */
    private long lasyScrollEndTime =0;

    public NestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, NestedScrollingParentHelper mNestedScrollingParentHelper) {
        super(context, attrs, defStyleAttr);
        this.mNestedScrollingParentHelper = mNestedScrollingParentHelper;
    }

    public NestedScrollRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mNestedScrollingParentHelper = new NestedScrollingParentHelper(this);
    }

    public NestedScrollRecyclerView(@NonNull Context context, NestedScrollingParentHelper mNestedScrollingParentHelper) {
        super(context);
        this.mNestedScrollingParentHelper = mNestedScrollingParentHelper;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        switch (e.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_DOWN: {
                mLastY = e.getY();
                mDownY = e.getY();
                mDownX = e.getX();
                // From the first touch the parent is told not to intercept, so this list receives
                // the move events that isIntercept judges.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            case MotionEvent.ACTION_UP: {
                float y = e.getY();
                float x = e.getX();
                // A release within 15 pixels of the down point on both axes counts as a tap, e.g.
                // down at (100, 200) and up at (108, 190) is a tap while up at (120, 200) is not.
                if (Math.abs(x - mDownX) < 15 && Math.abs(y - mDownY) < 15) {
                    if (onItemClickListener != null) {
                        // Any failure is swallowed, e.g. a tap on empty space where
                        // findChildViewUnder finds no child, so such a tap does nothing.
                        try {
                            AtomicReference<View> childItem = new AtomicReference<>(findChildViewUnder(e.getX(), e.getY()));//得到当前点击的item
                            AtomicInteger pos = new AtomicInteger(getChildViewHolder(childItem.get()).getAdapterPosition());//当前点击的item位置
                            onItemClickListener.OnItemClick(pos.get());
                        } catch (Exception ex) {
                        }
                    }
                }
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float y = e.getY();
                isIntercept(y);
                if (isBottomToTop || isTopToBottom) {
                    mLastY = y;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    // Returning false without calling super keeps the list from scrolling on this
                    // event, while the parent, now allowed to intercept, can take over the
                    // gesture.
                    return false;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                mLastY = y;
                break;
            }
        }
        return super.onTouchEvent(e);
    }

    private void isIntercept(float y) {
        // The flags are reset on every move, so they describe only the latest event.
        isTopToBottom = false;
        isBottomToTop = false;
        LayoutManager manager = getLayoutManager();
        // With any other layout manager the visible positions keep their previous values;
        // requireNonNull below throws when no layout manager is set.
        if (manager instanceof GridLayoutManager) {
            GridLayoutManager layoutManager = (GridLayoutManager) manager;
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        } else if (manager instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
            lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        }


        LayoutManager layoutManager = Objects.requireNonNull(manager);
        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        if (visibleItemCount > 0) {
            // Bottom handling needs the last adapter item to be visible and the list unable to
            // scroll further down; both listener calls assume addScrollEndListener was called
            // first.
            if (lastVisibleItemPosition == totalItemCount - 1) {
                if (!canScrollVertically(1)) {//向下翻了
                    // The change is previous Y minus current Y, positive when the finger moves up:
                    // a move from 500 to 460 passes 40.
                    mScrollEndListener.onScrollFlipListener(mLastY - y);
                }
                if (!canScrollVertically(1)) {//滑动到底
                    if (y < mLastY) {//上滑
                        // The 30-pixel threshold applies to movement since the previous move
                        // event, not since the down event. A qualifying upward drag sets
                        // isBottomToTop only when setIsBottomPosition(true) was called, and
                        // onScrollEndListener fires at most once per 500 ms.
                        if (Math.abs(mLastY - y) > 30) {//幅度大于某个值 : 误触超过某个值
                            if (isBottomPosition) {
                                isBottomToTop = true;
                            }
                            if (System.currentTimeMillis()- lasyScrollEndTime> 500) {
                                mScrollEndListener.onScrollEndListener();
                                lasyScrollEndTime = System.currentTimeMillis();
                            }
                        }
                    }
                }
            }
            // At the top, any downward finger movement, with the first item visible and no room to
            // scroll up, hands the drag to the parent.
            if (firstVisibleItemPosition == 0) {
                if (!canScrollVertically(-1)) {//滑动到顶部
                    if (y > mLastY) {
                        isTopToBottom = true;
                    }
                }
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void addScrollEndListener(ScrollEndListener scrollEndListener){
        this.mScrollEndListener = scrollEndListener;
    }

    /**
     * Read only by the bottom-edge check in isIntercept.
     */
    public void setIsBottomPosition(boolean  isBottomPosition){
        this.isBottomPosition = isBottomPosition;
    }

    public interface OnItemClickListener {
        void OnItemClick(int pos);
    }

    public interface ScrollEndListener {
        void onScrollEndListener();
        void onScrollFlipListener(float change);
    }
}
