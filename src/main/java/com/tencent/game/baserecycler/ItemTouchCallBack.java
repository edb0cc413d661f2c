/*
 * Tells ItemTouchHelper which directions items may move in, forwards drags and swipes to a
 * listener as adapter positions, and vibrates briefly when an item is picked up. Automatic
 * long-press drag and touch swipe are both disabled, so a gesture starts only when the caller asks
 * the helper for it.
 */
package com.tencent.game.baserecycler;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * ItemTouchHelper 的回调：条目由调用方（如长按时 ItemTouchHelper.startSwipe）开始滑动，滑出列表后交给监听删除；
 * 也支持拖动换位。滑动方向与列表方向垂直：横向列表上下滑，纵向列表左右滑。
 * 开始滑动或拖动时轻微振动一下作为提示。
 */
public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    public interface OnItemTouchListener {
        /** 条目从 fromPosition 拖到 toPosition */
        void onMove(int fromPosition, int toPosition);

        /** 条目被滑出列表 */
        void onSwiped(int position);
    }

    private final Context mContext;
    private OnItemTouchListener mListener;

    public ItemTouchCallBack(Context context) {
        mContext = context;
    }

    public void setOnItemTouchListener(OnItemTouchListener listener) {
        mListener = listener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so it is handled by its orientation; any
        // other layout manager is treated as vertical.
        boolean horizontal = layoutManager instanceof LinearLayoutManager
                && ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
        // Drag follows the list axis and swipe runs across it: a vertical list drags up and down
        // and swipes left or right.
        int dragFlags = horizontal ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : ItemTouchHelper.UP | ItemTouchHelper.DOWN;
        int swipeFlags = horizontal ? ItemTouchHelper.UP | ItemTouchHelper.DOWN : ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        // With no listener, the move is refused and ItemTouchHelper keeps the item in place.
        if (mListener == null) {
            return false;
        }
        // Returning true tells the helper that the move was accepted; the listener receives both
        // adapter positions so it can reorder its data to match.
        mListener.onMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        // The listener receives the adapter position of the swiped item so that it can remove that
        // entry.
        if (mListener != null) {
            mListener.onSwiped(viewHolder.getAdapterPosition());
        }
    }

    /** 只由调用方 startSwipe/startDrag 开始 */
    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // The helper reports ACTION_STATE_IDLE when the item is released, so the vibration fires
        // only when a swipe or drag begins.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            vibrate();
        }
    }

    private void vibrate() {
        try {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            // Devices without a vibrator are skipped silently.
            if (vibrator == null || !vibrator.hasVibrator()) {
                return;
            }
            // VibrationEffect exists from API 26; older versions take the 30 ms duration directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(30, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(30);
            }
        } catch (SecurityException ignored) {
            // 没有振动权限时不提示
        }
    }
}
