/*
 * Lets a ViewPager wrap its content height. When the height spec is not exact, onMeasure measures
 * every attached page at the pager's inner width with unbounded height, takes the tallest page
 * plus the vertical padding, caps that by an AT_MOST limit and hands ViewPager an exact spec.
 */
package com.tencent.game.main.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * 高度可以是 wrap_content 的 ViewPager：此时高度取各页中最高的一页（普通 ViewPager 的 wrap_content 会撑满父布局）。
 */
public class LBViewPager extends ViewPager {

    public LBViewPager(Context context) {
        super(context);
    }

    public LBViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
            int childWidthSpec = MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY);
            int height = 0;
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                child.measure(childWidthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = Math.max(height, child.getMeasuredHeight());
            }
            height += getPaddingTop() + getPaddingBottom();
            // Example: pages 300 and 500 px tall with 10 px top and bottom padding give 520. Under
            // AT_MOST 400 the pager gets exactly 400.
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
