/*
 * Two-option toggle made of two weighted TextViews inside a rounded, stroked LinearLayout. Clicks
 * and setCheck both go through changeChecked, which ignores no-op changes, flips isChecked,
 * restyles both halves in updateState and then notifies the listener. isChecked false highlights
 * the left item and true highlights the right.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 圆角的二选一开关（登录页的“账号登录 | 手机登录”）：左边为未选中状态，右边为选中状态（isChecked 为 true）。
 * 点击任一边切换到该边；状态改变时（点击或 setCheck）回调 OnClickCheckedListener。
 */
public class RoundTextSwitcher extends LinearLayout {

    public interface OnClickCheckedListener {
        void onClickChecked();
    }

    /**
     * Used for the outer stroke, the selected item's fill and the unselected item's text.
     */
    private static final int CHECKED_COLOR = 0xFFE53935;

    private final TextView mLeftTv;
    private final TextView mRightTv;
    private boolean isChecked;
    private OnClickCheckedListener mListener;

    public RoundTextSwitcher(Context context) {
        this(context, null);
    }

    public RoundTextSwitcher(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextSwitcher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        float radius = dp(18);
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(radius);
        bg.setColor(Color.WHITE);
        bg.setStroke(Math.round(dp(1)), CHECKED_COLOR);
        setBackground(bg);
        int padding = Math.round(dp(1));
        // Padding equal to the 1 dp stroke keeps the items' backgrounds from covering the border.
        setPadding(padding, padding, padding, padding);

        mLeftTv = createItem("账号登录");
        mRightTv = createItem("手机登录");
        // Zero width with weight 1 splits the width evenly between the two items.
        addView(mLeftTv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        addView(mRightTv, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mLeftTv.setOnClickListener(v -> changeChecked(false));
        mRightTv.setOnClickListener(v -> changeChecked(true));
        // Applies the initial styles: isChecked starts false, so the left item is highlighted, and
        // no callback fires because changeChecked is bypassed.
        updateState();
    }

    private TextView createItem(String text) {
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = Math.round(dp(16));
        int v = Math.round(dp(6));
        tv.setPadding(h, v, h, v);
        return tv;
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setCheck(boolean checked) {
        // The listener fires here too, not only on user clicks; setting the current value does
        // nothing.
        changeChecked(checked);
    }

    public void setOnClickCheckedListener(OnClickCheckedListener listener) {
        mListener = listener;
    }

    private void changeChecked(boolean checked) {
        // The early return keeps a tap on the already selected half from firing the listener
        // again.
        if (isChecked == checked) {
            return;
        }
        isChecked = checked;
        updateState();
        if (mListener != null) {
            mListener.onClickChecked();
        }
    }

    private void updateState() {
        // 17 dp is the outer 18 dp radius minus the 1 dp padding, so the inner corners follow the
        // border's curve.
        float radius = dp(17);
        // Radii come as (x, y) pairs for top-left, top-right, bottom-right and bottom-left, so the
        // left item rounds only its left corners and the right item only its right ones.
        styleItem(mLeftTv, !isChecked, new float[]{radius, radius, 0, 0, 0, 0, radius, radius});
        styleItem(mRightTv, isChecked, new float[]{0, 0, radius, radius, radius, radius, 0, 0});
    }

    private void styleItem(TextView tv, boolean selected, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadii(radii);
        drawable.setColor(selected ? CHECKED_COLOR : Color.TRANSPARENT);
        tv.setBackground(drawable);
        tv.setTextColor(selected ? Color.WHITE : CHECKED_COLOR);
        // The selected state mirrors the highlight for any state-based styling.
        tv.setSelected(selected);
    }
}
