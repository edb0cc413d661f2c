/*
 * Builds an in-page bottom sheet once, in the constructor: a full-size root holding a dimming mask
 * and a bottom-aligned panel with an optional title bar, a content holder and an optional footer.
 * show() adds the root to the caller's container with fade and slide animations. hide() runs the
 * optional before-hide action and removes the root at once, hiding the container when nothing is
 * left in it. The root carries its HFDialog as a tag, so the static onBackPressed can find the
 * topmost showing sheet among the container's children. One instance can be shown and hidden
 * repeatedly, and isShowing makes repeated calls do nothing.
 */
package com.tencent.game.componets;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.game.R;

import io.reactivex.functions.Action;

/**
 * 页面内的底部弹出面板（不是系统 Dialog）：显示在页面布局里的一个 FrameLayout 容器上，
 * 半透明遮罩 + 底部面板（标题栏、内容、可选的底栏）。
 * <p>
 * 用法：{@code new HFDialog.Builder(container).setContentView(view).setTitle("...").setFooter(footer).create()}，
 * 然后 show()/hide()。hide 后对象还在，可以再次 show。点遮罩或标题栏的关闭按钮即 hide；
 * 页面的返回键先交给 {@link #onBackPressed(FrameLayout)}，容器里有显示中的面板时关闭最上面的一个。
 * 面板最高为容器高度的 80%，内容超出时由内容自己滚动（setContentView(view, true) 时外面套一层 ScrollView）。
 */
public class HFDialog {

    private static final long ANIM_DURATION = 250;
    /**
     * Fraction of the height offered by the container that MaxHeightLinearLayout lets the panel
     * use.
     */
    private static final float MAX_HEIGHT_RATIO = 0.8f;

    /**
     * Supplied by the Builder. The root is added to and removed from it, and its visibility
     * follows whether it still has children.
     */
    private final FrameLayout mContainer;
    /**
     * Fills the container and holds the mask under the panel. Its R.id.hf_dialog tag points back
     * to this dialog.
     */
    private final FrameLayout mRoot;
    private final LinearLayout mPanel;
    /**
     * Either a plain FrameLayout in the panel or a FrameLayout inside a ScrollView, depending on
     * Builder.scrollable. The content view is added here.
     */
    private final ViewGroup mContentHolder;
    private Action mBeforeHideAction;
    /**
     * True from show() until hide(). It tracks the logical state, not whether an animation is
     * still running.
     */
    private boolean isShowing;

    private HFDialog(Builder builder) {
        mContainer = builder.container;
        Context context = mContainer.getContext();

        mRoot = new FrameLayout(context);
        // Lets onBackPressed map a container child back to its dialog.
        mRoot.setTag(R.id.hf_dialog, this);
        View mask = new View(context);
        mask.setBackgroundColor(0x80000000);
        // Tapping the dimmed area outside the panel closes the sheet.
        mask.setOnClickListener(this::hide);
        mRoot.addView(mask, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mPanel = new MaxHeightLinearLayout(context);
        mPanel.setOrientation(LinearLayout.VERTICAL);
        mPanel.setBackgroundColor(Color.WHITE);
        // Consumes taps on the panel, including its empty parts, so they never reach the mask
        // behind it and close the sheet.
        mPanel.setClickable(true);

        // 标题栏：标题居中，右边关闭
        FrameLayout titleBar = new FrameLayout(context);
        titleBar.setBackgroundColor(0xFFF5F5F5);
        TextView titleTv = new TextView(context);
        titleTv.setText(builder.title == null ? "" : builder.title);
        titleTv.setTextColor(0xFF333333);
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTv.setGravity(Gravity.CENTER);
        titleBar.addView(titleTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView closeTv = new TextView(context);
        closeTv.setText("关闭");
        closeTv.setTextColor(0xFF999999);
        closeTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        closeTv.setGravity(Gravity.CENTER);
        closeTv.setPadding(dp(context, 14), 0, dp(context, 14), 0);
        closeTv.setOnClickListener(this::hide);
        titleBar.addView(closeTv, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        // A null or empty title removes the whole bar, close button included. Such a sheet closes
        // only through the mask, the back key or hide().
        titleBar.setVisibility(TextUtils.isEmpty(builder.title) ? View.GONE : View.VISIBLE);
        mPanel.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(context, 44)));

        // 内容：可伸缩，面板被限高时由它让出空间
        if (builder.scrollable) {
            ScrollView scrollView = new ScrollView(context);
            FrameLayout holder = new FrameLayout(context);
            scrollView.addView(holder, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mContentHolder = holder;
            // Weight 1 lets this part shrink when MaxHeightLinearLayout caps the panel. The title
            // bar and footer keep their full height, and the content gives up the space.
            mPanel.addView(scrollView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        } else {
            mContentHolder = new FrameLayout(context);
            mPanel.addView(mContentHolder, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        }
        if (builder.contentView != null) {
            // A view can have only one parent, and addView on a view that still has one throws. So
            // the content and footer are first taken out of any earlier layout.
            detachFromParent(builder.contentView);
            mContentHolder.addView(builder.contentView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (builder.footer != null) {
            detachFromParent(builder.footer);
            mPanel.addView(builder.footer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Bottom gravity with wrap-content height keeps the panel on the bottom edge. It is only
        // as tall as its parts, or the 80% cap.
        mRoot.addView(mPanel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private static int dp(Context context, float value) {
        // Rounds to the nearest pixel; for example, 44dp at density 2.0 is 88px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics()));
    }

    private static void detachFromParent(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    /**
     * 放内容的容器（setContentView 传入的视图的父布局）。
     */
    public View getContentView() {
        // Returns the holder, not the view passed to setContentView.
        return mContentHolder;
    }

    public boolean isShowing() {
        return isShowing;
    }

    public void show() {
        if (isShowing) {
            return;
        }
        isShowing = true;
        // Stops any animation still running from an earlier show, so the new one starts from its
        // first frame.
        mRoot.clearAnimation();
        mPanel.clearAnimation();
        // Guards against the root still being attached somewhere, since addView would otherwise
        // throw.
        detachFromParent(mRoot);
        mContainer.addView(mRoot, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContainer.setVisibility(View.VISIBLE);
        AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(ANIM_DURATION);
        mRoot.startAnimation(fadeIn);
        // Moves the panel from one full panel height below its final place (Y offset 1.0 of
        // itself) up to 0 over ANIM_DURATION ms, while the root fades in.
        TranslateAnimation slideIn = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0);
        slideIn.setDuration(ANIM_DURATION);
        mPanel.startAnimation(slideIn);
    }

    public void hide() {
        if (!isShowing) {
            return;
        }
        // Runs before the state changes, so the action still sees isShowing() as true. An
        // exception is printed and the sheet closes anyway.
        if (mBeforeHideAction != null) {
            try {
                mBeforeHideAction.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isShowing = false;
        mRoot.clearAnimation();
        mPanel.clearAnimation();
        // 立即移出容器，不再挡住页面；容器里没有别的面板时一并隐藏
        detachFromParent(mRoot);
        // Counts every child, so other views or other shown sheets in the container keep it
        // visible.
        if (mContainer.getChildCount() == 0) {
            mContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 供 View.OnClickListener 方法引用使用。
     */
    public void hide(View view) {
        hide();
    }

    /**
     * 每次 hide 之前执行。
     */
    public void setBeforeHideAction(Action action) {
        mBeforeHideAction = action;
    }

    /**
     * 容器里有显示中的面板时关闭最上面的一个并返回 true，否则返回 false（页面照常处理返回键）。
     */
    public static boolean onBackPressed(FrameLayout container) {
        if (container == null) {
            return false;
        }
        // Walks from the last child down, since the last added child is drawn on top. With two
        // sheets showing, one back press closes only the later one.
        for (int i = container.getChildCount() - 1; i >= 0; i--) {
            Object tag = container.getChildAt(i).getTag(R.id.hf_dialog);
            if (tag instanceof HFDialog && ((HFDialog) tag).isShowing()) {
                ((HFDialog) tag).hide();
                return true;
            }
        }
        return false;
    }

    /** 高度不超过父布局的 80% */
    private static class MaxHeightLinearLayout extends LinearLayout {
        MaxHeightLinearLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED && size > 0) {
                // For example, a parent offering 1000px, whether exact or as a maximum, gives the
                // panel at most 800px, and the panel wraps its content within that. An UNSPECIFIED
                // or zero height is passed through unchanged, leaving the panel uncapped.
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (size * MAX_HEIGHT_RATIO), MeasureSpec.AT_MOST);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public static class Builder {
        private final FrameLayout container;
        private View contentView;
        private View footer;
        private String title;
        private boolean scrollable;

        public Builder(FrameLayout container) {
            this.container = container;
        }

        public Builder setContentView(View contentView) {
            // Shortcut that leaves the content unwrapped, with no ScrollView.
            return setContentView(contentView, false);
        }

        /**
         * @param scrollable 内容外面是否套一层 ScrollView（内容本身不能滚动、可能很长时用）
         */
        public Builder setContentView(View contentView, boolean scrollable) {
            this.contentView = contentView;
            this.scrollable = scrollable;
            return this;
        }

        public Builder setFooter(View footer) {
            this.footer = footer;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public HFDialog create() {
            // Each call builds a new sheet from the current settings and moves the same content
            // and footer views into it.
            return new HFDialog(this);
        }
    }
}
