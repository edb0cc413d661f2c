/*
 * Converts dp to pixels with the system density, rounding half up: 10 dp at density 2.75 gives 28
 * px.
 */
package com.tencent.game.chat.utils;

import android.content.res.Resources;

/**
 * 屏幕尺寸换算
 */
public class ScreenUtils {

    public static int dp2px(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
