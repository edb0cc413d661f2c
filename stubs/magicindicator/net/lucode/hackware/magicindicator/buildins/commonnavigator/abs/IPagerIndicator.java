package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for MagicIndicator (not served): the marker drawn over the titles of a
 * CommonNavigator (implementations are Views laid over the title row). It gets the bounds of the
 * titles (in its own coordinates) whenever they are laid out, and the pager's events.
 */
public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /**
     * The library passes PositionData, which also carries the content bounds; this stub passes
     * only the outer Rects.
     */
    void onPositionDataProvide(List<Rect> titleBounds);
}
