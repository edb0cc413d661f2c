/*
 * Page-dot indicator for a ViewPager. The constructor fills the given LinearLayout with count
 * plain Views and highlights the pager's current page. onPageSelected repaints the dots, which
 * happens only once this object is registered as the pager's page-change listener. Its state is
 * the layout's children plus the stored count.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager 下面的圆点指示器：构造时在 indicatorLayout 里放 count 个圆点，翻页时高亮当前页的圆点。
 * 只有一页时不显示圆点。
 */
public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {

    private static final int SELECTED_COLOR = 0xFF888888;
    private static final int NORMAL_COLOR = 0xFFD8D8D8;

    private final LinearLayout mIndicatorLayout;
    private final int mCount;

    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout indicatorLayout, int count) {
        mIndicatorLayout = indicatorLayout;
        mCount = count;
        // Cleared first, so building a new indicator on the same layout does not stack dots onto
        // old ones.
        indicatorLayout.removeAllViews();
        if (count <= 1) {
            indicatorLayout.setVisibility(View.GONE);
            // With zero or one page the layout is hidden and has no dots, and mCount keeps
            // onPageSelected idle.
            return;
        }
        indicatorLayout.setVisibility(View.VISIBLE);
        // 6 dp dots with 3 dp margins on each side, giving 6 dp gaps between neighbours.
        int size = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, context.getResources().getDisplayMetrics()));
        for (int i = 0; i < count; i++) {
            View dot = new View(context);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            indicatorLayout.addView(dot, params);
        }
        // Only a position in 0..count-1 highlights a dot; any other leaves all dots in the normal
        // colour.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            // Every dot gets a new oval on each selection, and its selected state is set for
            // state-based styling.
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
            View child = mIndicatorLayout.getChildAt(i);
            child.setBackground(dot);
            child.setSelected(i == position);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        if (mCount > 1) {
            select(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
