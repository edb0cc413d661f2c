/*
 * Reserves a thin gap after every item except the last in a linear list and fills it with a solid
 * light-gray rectangle. getItemOffsets and onDraw apply the same last-item rule and the same
 * thickness, so each drawn line lands exactly in the space reserved for it.
 */
package com.tencent.game.baserecycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 线性列表的分割线：orientation 为 LinearLayoutManager.VERTICAL(1) 时在条目之间画横线，
 * HORIZONTAL(0) 时画竖线。线宽 1px，浅灰色，最后一个条目后面不画。
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private static final int DIVIDER_COLOR = 0xFFE5E5E5;

    private final int mOrientation;
    private final int mDividerSize;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public DividerDecoration(Context context, int orientation) {
        // Any value other than the two LinearLayoutManager orientations is rejected when the
        // decoration is constructed.
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        mOrientation = orientation;
        // The thickness is half a density-independent pixel, rounded, with a minimum of 1 px.
        // Density 3.0 gives round(1.5) = 2 px, density 1.0 gives round(0.5) = 1 px, and density
        // 0.75 rounds to 0 and is raised to 1 px.
        mDividerSize = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density * 0.5f));
        mPaint.setColor(DIVIDER_COLOR);
        mPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int childCount = parent.getChildCount();
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        for (int i = 0; i < childCount; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            // NO_POSITION covers views that are being removed or are not yet bound. With an empty
            // adapter, itemCount - 1 is -1, so every position is skipped.
            if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL_LIST) {
                // The line starts at the item's bottom margin edge and adds translationY, so it
                // moves with the item during animations.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                // The line spans the list's width minus its horizontal padding.
                c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + mDividerSize, mPaint);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                c.drawRect(left, parent.getPaddingTop(), left + mDividerSize, parent.getHeight() - parent.getPaddingBottom(), mPaint);
            }
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemCount = parent.getAdapter() == null ? 0 : parent.getAdapter().getItemCount();
        // This uses the same rule as onDraw, so no space is reserved where no line is drawn.
        if (position == RecyclerView.NO_POSITION || position >= itemCount - 1) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL_LIST) {
            outRect.set(0, 0, 0, mDividerSize);
        } else {
            outRect.set(0, 0, mDividerSize, 0);
        }
    }
}
