/*
 * Image view drawn as a filled circle with a centred number. onMeasure forces a square and falls
 * back to a default size when there is no drawable. onDraw paints the circle, then the drawable
 * through super, then the text sized from the radius. setNum stores the text, copies it into the
 * content description and requests a redraw.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 开奖号码球：在圆形底色上居中画号码（setNum）。设置了图片时图片画在底色之上、号码之下。
 */
public class NumberNormalImageView extends AppCompatImageView {

    /**
     * Fill colour of the circle, painted beneath any drawable.
     */
    private static final int BALL_COLOR = 0xFFE71516;

    private final Paint mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mNum;

    public NumberNormalImageView(Context context) {
        this(context, null);
    }

    public NumberNormalImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberNormalImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBallPaint.setColor(BALL_COLOR);
        mBallPaint.setStyle(Paint.Style.FILL);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setFakeBoldText(true);
    }

    public void setNum(String num) {
        mNum = num;
        // Screen readers then announce the number, since the view has no text of its own.
        setContentDescription(num);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 没有图片时 wrap_content 得到 0，给号码球一个默认大小；宽高取较小的一边保持正圆
        int defaultSize = Math.round(28 * getResources().getDisplayMetrics().density);
        // resolveSize keeps the wanted size unless the spec fixes or caps it, e.g. EXACTLY 100
        // wide and AT_MOST 84 high yield 100 and 84, so the view becomes 84 by 84.
        int width = resolveSize(getMeasuredWidth() > 0 ? getMeasuredWidth() : defaultSize, widthMeasureSpec);
        int height = resolveSize(getMeasuredHeight() > 0 ? getMeasuredHeight() : defaultSize, heightMeasureSpec);
        int size = Math.min(width, height);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The centre uses the full view but the radius subtracts padding, e.g. 84 px with 6 px
        // padding on each side gives radius 36.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        canvas.drawCircle(cx, cy, radius, mBallPaint);
        // super draws the drawable after the circle, so it sits on top, and the number comes last.
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mNum)) {
            // Text size equals the radius for one or two characters and 80 percent of it for three
            // or more, so longer numbers fit.
            mTextPaint.setTextSize(radius * (mNum.length() > 2 ? 0.8f : 1.0f));
            Paint.FontMetrics fm = mTextPaint.getFontMetrics();
            // Shifting by half of ascent plus descent centres the glyphs vertically, e.g. ascent
            // -30 and descent 8 put the baseline 11 px below cy.
            float baseline = cy - (fm.ascent + fm.descent) / 2f;
            canvas.drawText(mNum, cx, baseline, mTextPaint);
        }
    }
}
