/*
 * Puts one shared click listener and one shared long-click listener on every item view of a
 * RecyclerView and turns a tap into the item's adapter position. The support object lives in the
 * RecyclerView's tag. A child-attach listener installs the shared listeners on each item view as
 * it enters the list, while the setters also cover items already on screen.
 */
package com.tencent.game.baserecycler;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.game.R;

/**
 * 给 RecyclerView 的条目加点击/长按监听：addTo 把支持对象挂在 RecyclerView 的 tag 上（同一个列表多次 addTo 得到同一个对象），
 * 条目视图挂上/移出列表时自动设置/清除监听，回调给出条目的适配器位置。
 */
public class ItemClickSupport {

    public interface OnItemClickListener {
        void onItemClicked(RecyclerView recyclerView, int position, View v);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClicked(RecyclerView recyclerView, int position, View v);
    }

    private final RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    /**
     * A single listener instance serves all item views; the view passed in identifies which item
     * was tapped.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mOnItemClickListener == null) {
                return;
            }
            int position = getPosition(v);
            // A holder whose position is pending, for example during a layout after a data change,
            // reports NO_POSITION, and the click is dropped.
            if (position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClicked(mRecyclerView, position, v);
            }
        }
    };

    private final View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (mOnItemLongClickListener == null) {
                return false;
            }
            int position = getPosition(v);
            // Returning false when no position is known lets the long press fall through as
            // unhandled.
            return position != RecyclerView.NO_POSITION
                    && mOnItemLongClickListener.onItemLongClicked(mRecyclerView, position, v);
        }
    };

    private final RecyclerView.OnChildAttachStateChangeListener mAttachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // Only non-null listeners are installed, so item views keep their own click
                    // handlers until a listener is set.
                    if (mOnItemClickListener != null) {
                        view.setOnClickListener(mOnClickListener);
                    }
                    if (mOnItemLongClickListener != null) {
                        view.setOnLongClickListener(mOnLongClickListener);
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                }
            };

    /**
     * The constructor is private so that addTo is the only way in; storing the object in the tag
     * is what lets later addTo calls find this same instance.
     */
    private ItemClickSupport(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        mRecyclerView.setTag(R.id.item_click_support, this);
        mRecyclerView.addOnChildAttachStateChangeListener(mAttachListener);
    }

    public static ItemClickSupport addTo(RecyclerView view) {
        // The cast assumes that nothing else uses this tag key on the RecyclerView.
        ItemClickSupport support = (ItemClickSupport) view.getTag(R.id.item_click_support);
        if (support == null) {
            support = new ItemClickSupport(view);
        }
        return support;
    }

    private int getPosition(View v) {
        RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(v);
        // getAdapterPosition reflects pending adapter changes rather than the current layout.
        return holder == null ? RecyclerView.NO_POSITION : holder.getAdapterPosition();
    }

    /**
     * Returns this so that both setters can be chained after addTo.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        attachToShownChildren();
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        mOnItemLongClickListener = listener;
        attachToShownChildren();
        return this;
    }

    /** 设置监听前已经显示出来的条目也要挂上 */
    private void attachToShownChildren() {
        for (int i = 0; i < mRecyclerView.getChildCount(); i++) {
            mAttachListener.onChildViewAttachedToWindow(mRecyclerView.getChildAt(i));
        }
    }
}
