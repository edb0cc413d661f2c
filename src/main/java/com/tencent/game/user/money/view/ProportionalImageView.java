/*
 * Image view whose height follows its width. setProportionCustom stores a height-to-width ratio
 * and requests a new layout. onMeasure uses that ratio, falls back to the drawable's own aspect
 * ratio, and otherwise measures normally.
 */
package com.tencent.game.user.money.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按比例定高的图片：高度 = 宽度 × proportion（setProportionCustom 设置）；没设置比例时按图片本身的宽高比，
 * 没有图片时按正常方式测量。
 */
public class ProportionalImageView extends AppCompatImageView {

    /**
     * 0 or less means no custom ratio is set.
     */
    private float mProportion = 0f;

    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param proportion 高/宽，例如 0.5 表示高度为宽度的一半
     */
    public void setProportionCustom(float proportion) {
        mProportion = proportion;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float proportion = mProportion;
        // The intrinsic width must be positive to avoid dividing by zero; a 200 by 100 image gives
        // 0.5.
        if (proportion <= 0 && getDrawable() != null && getDrawable().getIntrinsicWidth() > 0) {
            proportion = (float) getDrawable().getIntrinsicHeight() / getDrawable().getIntrinsicWidth();
        }
        // With no ratio, or no width bound from the parent, there is nothing to scale, so the
        // normal measure is used.
        if (proportion <= 0 || MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is ignored: a width of 1080 at ratio 0.5 gives a height of 540.
        int height = Math.round(width * proportion);
        setMeasuredDimension(width, height);
    }
}
