/*
 * Scales and fades ViewPager pages by their distance from the centre, so the current page is full
 * size and its neighbours shrink to 85% and fade to 60% opacity.
 */
package com.tencent.game.chat.utils;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

/**
 * 开奖头部翻页效果：当前页原大，两侧的页缩小并略微变淡。
 */
public class ScaleInTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(@NonNull View page, float position) {
        // Example: position -0.5 gives offset 0.5, scale 0.925 and alpha 0.8. Beyond one page the
        // values stay at the minimum.
        float offset = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * offset;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * offset);
    }
}
