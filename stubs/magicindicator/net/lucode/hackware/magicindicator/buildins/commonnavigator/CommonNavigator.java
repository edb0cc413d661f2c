package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MagicIndicator (not served): a row of titles with an indicator laid over it, built
 * from a {@link CommonNavigatorAdapter}. In adjust mode the titles share the full width by their
 * weights; otherwise they keep their natural widths in a horizontally scrolling row that keeps the
 * current title in view. Page events (from MagicIndicator) drive the titles' states (see
 * {@link IPagerTitleView}) and the indicator.
 */
public class CommonNavigator extends FrameLayout {
    private CommonNavigatorAdapter adapter;
    private boolean adjustMode;

    private HorizontalScrollView scrollView;
    private LinearLayout titleContainer;
    private IPagerIndicator indicator;
    private final List<IPagerTitleView> titles = new ArrayList<>();
    private final List<Rect> positions = new ArrayList<>();

    private int currentIndex;
    private int scrollState = ViewPager.SCROLL_STATE_IDLE;
    private float lastScrollPosition;
    private long lastScrolledAt;
    /**
     * A pager settles within 600 ms and reports scrolls all the way. When a page was selected
     * while moving but neither scrolls nor the idle state follow (a pager that is never drawn does
     * not animate), the titles are put at rest on the selected page after this delay.
     */
    private static final long SETTLE_CHECK_MS = 700;
    /**
     * The library's CommonNavigator has no such timer; this stub adds it so the titles still come
     * to rest when a pager reports a selection without the scrolls and idle state that normally
     * follow.
     */
    private final Runnable settleCheck = () -> {
        if (scrollState != ViewPager.SCROLL_STATE_IDLE
                && SystemClock.uptimeMillis() - lastScrolledAt >= SETTLE_CHECK_MS) {
            snapTo(currentIndex);
        }
    };

    public CommonNavigator(Context context) {
        super(context);
    }

    /** True: titles share the width (no scrolling); false: titles keep their widths and scroll. */
    public void setAdjustMode(boolean adjustMode) {
        // The library's setAdjustMode only stores the flag; this stub also rebuilds the titles at
        // once when an adapter is already set.
        this.adjustMode = adjustMode;
        if (adapter != null) {
            build();
        }
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
        // The library's navigator builds its views when attached to a MagicIndicator and rebuilds
        // them on the adapter's notifyDataSetChanged; this stub builds here, and only setAdapter
        // or setAdjustMode rebuild it.
        build();
    }

    private void build() {
        removeAllViews();
        titles.clear();
        positions.clear();
        indicator = null;
        scrollView = null;
        if (adapter == null) {
            return;
        }
        Context context = getContext();
        FrameLayout content = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(context, i);
            if (!(title instanceof View)) {
                continue;
            }
            LinearLayout.LayoutParams lp = adjustMode
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, adapter.getTitleWeight(context, i))
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            titleContainer.addView((View) title, lp);
            titles.add(title);
        }
        content.addView(titleContainer, new LayoutParams(
                adjustMode ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        IPagerIndicator ind = adapter.getIndicator(context);
        if (ind instanceof View) {
            indicator = ind;
            content.addView((View) ind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        titleContainer.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> onTitlesLaidOut());
        if (adjustMode) {
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        } else {
            scrollView = new HorizontalScrollView(context);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setFillViewport(true);
            scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (currentIndex >= titles.size()) {
            currentIndex = 0;
        }
        snapTo(currentIndex);
    }

    private void onTitlesLaidOut() {
        positions.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View child = titleContainer.getChildAt(i);
            positions.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
        }
        if (indicator != null) {
            indicator.onPositionDataProvide(positions);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            snapTo(currentIndex);
        }
    }

    /** Puts every title and the indicator in the resting state for page {@code index}. */
    private void snapTo(int index) {
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            titles.get(i).onLeave(i, n, i == index ? 0f : 1f, true);
        }
        if (indicator != null) {
            indicator.onPageScrolled(index, 0, 0);
        }
        lastScrollPosition = index;
        scrollToShow(index, 0);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int n = titles.size();
        if (n == 0) {
            return;
        }
        lastScrolledAt = SystemClock.uptimeMillis();
        float now = position + positionOffset;
        boolean leftToRight = now >= lastScrollPosition;
        lastScrollPosition = now;
        for (int i = 0; i < n; i++) {
            if (i == position) {
                titles.get(i).onLeave(i, n, positionOffset, leftToRight);
            } else if (i == position + 1) {
                titles.get(i).onEnter(i, n, positionOffset, leftToRight);
            } else {
                titles.get(i).onLeave(i, n, 1f, leftToRight);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollToShow(position, positionOffset);
    }

    public void onPageSelected(int position) {
        currentIndex = position;
        int n = titles.size();
        for (int i = 0; i < n; i++) {
            if (i == position) {
                titles.get(i).onSelected(i, n);
            } else {
                titles.get(i).onDeselected(i, n);
            }
        }
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
        if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
            snapTo(position);
        } else {
            lastScrolledAt = SystemClock.uptimeMillis();
            removeCallbacks(settleCheck);
            postDelayed(settleCheck, SETTLE_CHECK_MS);
        }
    }

    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            snapTo(currentIndex);
        }
    }

    /** Scrolls the title row (when it scrolls) so the title at the given position is centred. */
    private void scrollToShow(int position, float offset) {
        if (scrollView == null || position < 0 || position >= positions.size()) {
            return;
        }
        Rect cur = positions.get(position);
        Rect next = position + 1 < positions.size() ? positions.get(position + 1) : cur;
        float center = cur.centerX() + (next.centerX() - cur.centerX()) * offset;
        // The library centres the same way by default (scroll pivot 0.5), but it also offers
        // setScrollPivotX, setFollowTouch and smooth scrolling, which this stub lacks; this stub
        // always jumps without animating.
        scrollView.scrollTo((int) (center - scrollView.getWidth() / 2f), 0);
    }
}
