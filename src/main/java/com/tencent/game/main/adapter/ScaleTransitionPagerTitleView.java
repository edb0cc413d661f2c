/*
 * A pager title that, on top of its color transition, scales itself between mMinScale and full
 * size as the swipe progresses.
 */
package com.tencent.game.main.adapter;

import android.content.Context;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

/**
 * 标签栏标题：在颜色渐变的基础上，选中的标题为原大小，未选中的缩小到 mMinScale，翻页时随滑动比例渐变。
 */
public class ScaleTransitionPagerTitleView extends ColorTransitionPagerTitleView {

    private float mMinScale = 0.85f;

    public ScaleTransitionPagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.onEnter(index, totalCount, enterPercent, leftToRight);
        // Entering grows from 0.85 to 1. At enterPercent 0.5 the scale is 0.85 + 0.15 × 0.5 =
        // 0.925.
        float scale = mMinScale + (1.0f - mMinScale) * enterPercent;
        setScaleX(scale);
        setScaleY(scale);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        super.onLeave(index, totalCount, leavePercent, leftToRight);
        // Leaving shrinks from 1 to 0.85. At 0.5 the scale is 1 − 0.15 × 0.5 = 0.925, so both
        // titles are the same size mid-swipe.
        float scale = 1.0f + (mMinScale - 1.0f) * leavePercent;
        setScaleX(scale);
        setScaleY(scale);
    }
}
