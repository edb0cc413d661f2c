/*
 * Reserves divider space between the cells of a grid and paints one drawable into those gaps.
 * getItemOffsets splits each row's vertical gaps evenly across the columns and adds a bottom gap
 * except on the last row. onDraw paints a horizontal strip under each cell and a vertical strip to
 * its right, using the same column and row tests.
 */
package com.tencent.game.baserecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格（GridLayoutManager，纵向）的分割线：每个格子右边和下边留出分割线的位置并画上 drawable，
 * 最后一列不画右边，最后一行不画下边。
 * dividerSize 为分割线粗细（px），传 0 时用 drawable 自身的宽/高。
 */
public class GridDividerDecoration extends RecyclerView.ItemDecoration {

    private final Drawable mDivider;
    private final int mHorizontalSize;
    private final int mVerticalSize;

    public GridDividerDecoration(Context context, int dividerSize, @DrawableRes int drawableRes) {
        mDivider = ContextCompat.getDrawable(context, drawableRes);
        // An explicit positive size, or a missing drawable, sets both thicknesses to dividerSize,
        // with 0 or less becoming 0. Otherwise the drawable's intrinsic height gives the
        // horizontal line thickness and its intrinsic width gives the vertical one.
        if (dividerSize > 0 || mDivider == null) {
            mHorizontalSize = Math.max(dividerSize, 0);
            mVerticalSize = Math.max(dividerSize, 0);
        } else {
            mHorizontalSize = Math.max(mDivider.getIntrinsicHeight(), 0);
            mVerticalSize = Math.max(mDivider.getIntrinsicWidth(), 0);
        }
    }

    private int getSpanCount(RecyclerView parent) {
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        }
        // Any layout manager that is not a grid is treated as a single column.
        return 1;
    }

    private boolean isLastColumn(int position, int spanCount) {
        // The column is worked out from the position alone: with 3 columns, positions 2, 5 and 8
        // are last in their row.
        return (position + 1) % spanCount == 0;
    }

    private boolean isLastRow(int position, int spanCount, int itemCount) {
        // This rounds up so that a partial last row is counted. With 7 items in 3 columns there
        // are 3 rows, so only position 6 is in the last row.
        int rows = (itemCount + spanCount - 1) / spanCount;
        return position / spanCount == rows - 1;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (position == RecyclerView.NO_POSITION) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        // 每列分担的右边距相同，格子宽度才一致
        int column = position % spanCount;
        // Every column gets left plus right equal to mVerticalSize * (spanCount - 1) / spanCount.
        // With 3 columns and size 9, columns 0, 1 and 2 get (0, 6), (3, 3) and (6, 0), which is 6
        // each time, and each right offset plus the next column's left offset adds up to the full
        // 9.
        int left = column * mVerticalSize / spanCount;
        int right = mVerticalSize - (column + 1) * mVerticalSize / spanCount;
        int bottom = isLastRow(position, spanCount, itemCount) ? 0 : mHorizontalSize;
        outRect.set(left, 0, right, bottom);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a drawable, the gaps stay reserved but are left empty.
        if (mDivider == null) {
            return;
        }
        int spanCount = getSpanCount(parent);
        int itemCount = state.getItemCount();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // A zero thickness in one direction skips drawing in that direction entirely.
            if (!isLastRow(position, spanCount, itemCount) && mHorizontalSize > 0) {
                int top = child.getBottom() + params.bottomMargin;
                // The horizontal strip extends across the vertical gap to its right, unless the
                // cell is last in its row, so the point where the two lines cross is filled.
                mDivider.setBounds(child.getLeft() - params.leftMargin, top,
                        child.getRight() + params.rightMargin + (isLastColumn(position, spanCount) ? 0 : mVerticalSize),
                        top + mHorizontalSize);
                mDivider.draw(c);
            }
            if (!isLastColumn(position, spanCount) && mVerticalSize > 0) {
                int left = child.getRight() + params.rightMargin;
                mDivider.setBounds(left, child.getTop() - params.topMargin, left + mVerticalSize,
                        child.getBottom() + params.bottomMargin);
                mDivider.draw(c);
            }
        }
    }
}
