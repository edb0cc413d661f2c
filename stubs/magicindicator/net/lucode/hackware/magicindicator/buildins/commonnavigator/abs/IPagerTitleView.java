package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * Stand-in for MagicIndicator (not served): a tab title inside a CommonNavigator. The navigator
 * calls these as the pager scrolls; implementations are Views.
 * <ul>
 * <li>{@code onLeave(i, n, p, ltr)}: title i (the page scrolled away from) is p (0..1) of the way
 * out of the selected state; p = 0 is fully selected, p = 1 fully normal.</li>
 * <li>{@code onEnter(i, n, p, ltr)}: title i (the page scrolled toward) is p of the way into the
 * selected state; p = 0 is fully normal, p = 1 fully selected.</li>
 * <li>{@code onSelected}/{@code onDeselected}: the page became (or stopped being) the pager's
 * current page.</li>
 * </ul>
 * When the pager rests on page k, title k gets onLeave(k, n, 0, ..) and every other title
 * onLeave(i, n, 1, ..), so each title is in a definite state.
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
