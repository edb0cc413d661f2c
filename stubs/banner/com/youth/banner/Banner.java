/*
 * Builds a single ViewPager whose pages are made on start(), with one Runnable on the main-thread
 * Handler driving the timed advance that touch, detach and reattach cancel or re-arm.
 */
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for youth Banner 1.4.x (not served): an image carousel. It shows its items (set with
 * {@link #setImages} or {@link #update}) one per page in a ViewPager, each drawn into an
 * ImageView by the {@link ImageLoader}, and moves to the next page every {@link #setDelayTime}
 * ms (wrapping from the last to the first) while it is attached and not touched. With the circle
 * indicator style a row of dots marks the current page, placed by {@link #setIndicatorGravity}.
 * Call the setters, then {@link #start()}.
 */
public class Banner extends FrameLayout {
    /** setBannerStyle: no indicator. */
    private static final int STYLE_NOT_INDICATOR = 0;
    /** setBannerStyle: a row of dots. */
    private static final int STYLE_CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity: left, centre, right. */
    private static final int GRAVITY_LEFT = 5;
    private static final int GRAVITY_CENTER = 6;
    private static final int GRAVITY_RIGHT = 7;

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> items = new ArrayList<>();
    private ImageLoader imageLoader;
    private int delayTime = 2000;
    private int bannerStyle = STYLE_CIRCLE_INDICATOR;
    private int indicatorGravity = GRAVITY_CENTER;
    private boolean autoPlay = true;
    private boolean started;
    private boolean playing;

    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            playing = false;
            int count = items.size();
            if (count > 1) {
                // Here the last page jumps back to the first without animation, unlike the
                // library's Banner, which pads the pager with extra pages so the advance keeps
                // moving forward.
                int next = (viewPager.getCurrentItem() + 1) % count;
                viewPager.setCurrentItem(next, next != 0);
                schedule();
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int pad = dp(8);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The items shown, one per page; each is handed to the ImageLoader as is. */
    public Banner setImages(List<?> images) {
        items.clear();
        if (images != null) {
            items.addAll(images);
        }
        return this;
    }

    /** 0: no indicator; 1: a row of dots. */
    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    /** Time each page stays before the next one, in ms. */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    /** 5: dots at the bottom left; 6: bottom centre; 7: bottom right. */
    public Banner setIndicatorGravity(int gravity) {
        this.indicatorGravity = gravity;
        return this;
    }

    /** Builds the pages from the items and starts cycling. */
    public Banner start() {
        started = true;
        viewPager.setAdapter(new ImagePagerAdapter());
        buildIndicator();
        markDot(viewPager.getCurrentItem());
        startAutoPlay();
        return this;
    }

    /** Turns automatic cycling on (it runs while the banner is attached to a window). */
    public void startAutoPlay() {
        autoPlay = true;
        schedule();
    }

    /** Replaces the items and shows them from the first page. */
    public void update(List<?> images) {
        setImages(images);
        start();
        viewPager.setCurrentItem(0, false);
    }

    private void schedule() {
        handler.removeCallbacks(nextPage);
        playing = false;
        if (autoPlay && started && items.size() > 1 && delayTime > 0 && isAttachedToWindow()) {
            handler.postDelayed(nextPage, delayTime);
            playing = true;
        }
    }

    private void stopCycling() {
        handler.removeCallbacks(nextPage);
        playing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopCycling();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            schedule();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!playing) {
            schedule();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopCycling();
        super.onDetachedFromWindow();
    }

    private void buildIndicator() {
        indicator.removeAllViews();
        // Only style 1 draws anything here, unlike the library, whose number and title styles (2
        // to 5) fall through to no indicator in this stub.
        boolean show = bannerStyle == STYLE_CIRCLE_INDICATOR && items.size() > 1;
        indicator.setVisibility(show ? VISIBLE : GONE);
        if (!show) {
            return;
        }
        int horizontal = indicatorGravity == GRAVITY_LEFT ? Gravity.LEFT
                : indicatorGravity == GRAVITY_RIGHT ? Gravity.RIGHT : Gravity.CENTER_HORIZONTAL;
        ((LayoutParams) indicator.getLayoutParams()).gravity = Gravity.BOTTOM | horizontal;
        int size = dp(7);
        for (int i = 0; i < items.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
            lp.leftMargin = lp.rightMargin = dp(3);
            indicator.addView(dot, lp);
        }
        indicator.requestLayout();
    }

    private void markDot(int position) {
        for (int i = 0; i < indicator.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x88FFFFFF);
            indicator.getChildAt(i).setBackground(circle);
        }
    }

    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (imageLoader != null) {
                imageLoader.displayImage(container.getContext(), items.get(position), imageView);
            }
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
