package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.content.Context;

/**
 * Stand-in for MagicIndicator (not served): supplies a CommonNavigator with its titles and its
 * indicator.
 */
public abstract class CommonNavigatorAdapter {

    /**
     * Unlike the library's adapter, this stub has no notifyDataSetChanged, so a new count shows
     * only after setAdapter.
     */
    public abstract int getCount();

    /** The title view of page {@code index}; it must be a View. */
    public abstract IPagerTitleView getTitleView(Context context, int index);

    /** The indicator drawn over the titles (a View), or null for none. */
    public abstract IPagerIndicator getIndicator(Context context);

    /** Share of the width taken by title {@code index} in adjust mode (all 1 by default). */
    public float getTitleWeight(Context context, int index) {
        return 1;
    }
}
