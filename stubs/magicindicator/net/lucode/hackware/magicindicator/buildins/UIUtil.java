package net.lucode.hackware.magicindicator.buildins;

import android.content.Context;

/**
 * Stand-in for MagicIndicator (not served): size helpers for the tab strip.
 */
public final class UIUtil {
    private UIUtil() {
    }

    /** dp to whole pixels for the context's screen density, rounded. */
    public static int dip2px(Context context, double dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5);
    }
}
