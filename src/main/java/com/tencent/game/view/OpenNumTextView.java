/*
 * TextView measured as a square: after the superclass measures, both sides are set to the width,
 * capped by the larger of the measured height and MAX_BALL_DP in pixels.
 */
package com.tencent.game.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 开奖号码的小球：宽高相等，圆形背景显示成正圆。边长取布局分给它的宽度（行内按权重平分），
 * 但不超过 MAX_BALL_DP 与文字高度中较大的那个，避免一行只有几个球时球过大（行本身居中排列）。
 */
public class OpenNumTextView extends AppCompatTextView {

    private static final int MAX_BALL_DP = 32;

    public OpenNumTextView(Context context) {
        super(context);
    }

    public OpenNumTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OpenNumTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // e.g. density 3 gives a 96 px cap; with height 40, a width of 120 becomes 96 by 96 and a
        // width of 60 becomes 60 by 60, so the height never raises the side above the width.
        int maxSize = Math.max(height, Math.round(MAX_BALL_DP * getResources().getDisplayMetrics().density));
        int size = Math.min(width, maxSize);
        setMeasuredDimension(size, size);
    }
}
