/*
 * Draws one Line onto a fixed grid. setLine stores the series and the vertical scale mMaxValue,
 * then invalidates. onDraw derives the plot box from padding and text sizes, draws five grid lines
 * with tick values, and maps each point into the box. It then paints the labels, the gradient
 * fill, the polyline with dots, and the last value. Paths and paints are reused across draws, so
 * each section resets what it changes.
 */
package com.tencent.game.view.linechart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 简单折线图（余额宝收益走势）：纵轴 0 到 maxValue 分 4 格并标出刻度，横轴标出每个点的标签，
 * 点之间连线，线下填充渐变，最后一个点标出数值。
 */
public class LineChartView extends View {

    private static final int LINE_COLOR = 0xFFE53935;
    private static final int GRID_COLOR = 0xFFE5E5E5;
    private static final int TEXT_COLOR = 0xFF999999;
    private static final int GRID_ROWS = 4;

    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final DecimalFormat mFormat = new DecimalFormat("0.00");

    private Line mLine;
    private double mMaxValue = 1;

    public LineChartView(Context context) {
        this(context, null);
    }

    public LineChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mLinePaint.setColor(LINE_COLOR);
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp(1.5f));
        mFillPaint.setStyle(Paint.Style.FILL);
        mGridPaint.setColor(GRID_COLOR);
        mGridPaint.setStrokeWidth(1);
        mTextPaint.setColor(TEXT_COLOR);
        mTextPaint.setTextSize(sp(10));
        mPointPaint.setColor(LINE_COLOR);
        mPointPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * @param line     要画的线
     * @param maxValue 纵轴最大值，不大于 0 时取线上的最大值（仍为 0 时取 1）
     */
    public void setLine(Line line, double maxValue) {
        mLine = line;
        double max = maxValue;
        // Only a non-positive maxValue triggers the scan, and null entries are skipped. With
        // maxValue 0 and values 0.5 and 1.2, the scale becomes 1.2; if nothing is positive it
        // falls back to 1, so onDraw never divides by zero.
        if (max <= 0 && line != null) {
            for (Double v : line.getValues()) {
                if (v != null) {
                    max = Math.max(max, v);
                }
            }
        }
        mMaxValue = max <= 0 ? 1 : max;
        invalidate();
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 300 by 180 dp; resolveSize lets an exact or at-most spec from the parent
        // override that.
        int width = resolveSize(Math.round(dp(300)), widthMeasureSpec);
        int height = resolveSize(Math.round(dp(180)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textHeight = mTextPaint.getFontSpacing();
        // The left margin fits the widest tick text, which is the formatted maximum such as
        // "1.20", plus a 6 dp gap.
        float left = getPaddingLeft() + mTextPaint.measureText(mFormat.format(mMaxValue)) + dp(6);
        float right = getWidth() - getPaddingRight() - dp(12);
        float top = getPaddingTop() + textHeight;
        float bottom = getHeight() - getPaddingBottom() - textHeight - dp(4);
        if (right <= left || bottom <= top) {
            return;
        }

        // 横向网格与纵轴刻度
        mTextPaint.setTextAlign(Paint.Align.RIGHT);
        for (int i = 0; i <= GRID_ROWS; i++) {
            // Row i sits i quarters of the way up from the bottom; with mMaxValue 1.2 the ticks
            // read 0.00, 0.30, 0.60, 0.90 and 1.20. Adding a third of the text height moves the
            // baseline down so the text roughly centres on the line.
            float y = bottom - (bottom - top) * i / GRID_ROWS;
            canvas.drawLine(left, y, right, y, mGridPaint);
            canvas.drawText(mFormat.format(mMaxValue * i / GRID_ROWS), left - dp(4), y + textHeight / 3, mTextPaint);
        }

        if (mLine == null || mLine.size() == 0) {
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", (left + right) / 2, (top + bottom) / 2, mTextPaint);
            return;
        }

        List<String> labels = mLine.getLabels();
        List<Double> values = mLine.getValues();
        int count = mLine.size();
        // Several points span left to right evenly; a single point has step 0 and is placed in the
        // middle.
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float[] xs = new float[count];
        float[] ys = new float[count];
        for (int i = 0; i < count; i++) {
            double value = values.get(i) == null ? 0 : values.get(i);
            xs[i] = count > 1 ? left + step * i : (left + right) / 2;
            // The ratio is clamped to 0..1, so values above the scale pin to the top and negatives
            // to the bottom; null values count as 0.
            ys[i] = (float) (bottom - (bottom - top) * Math.min(Math.max(value / mMaxValue, 0), 1));
        }

        // 横轴标签：点多时间隔着标，避免文字重叠
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        float labelWidth = 0;
        for (int i = 0; i < count; i++) {
            labelWidth = Math.max(labelWidth, mTextPaint.measureText(labels.get(i) == null ? "" : labels.get(i)));
        }
        // Labels are drawn every labelEvery points: with labels 40 px wide, a 4 dp gap of 8 px and
        // a 20 px step, ceil(48 / 20) gives every third point. The last point is always labelled.
        int labelEvery = step <= 0 ? 1 : Math.max(1, (int) Math.ceil((labelWidth + dp(4)) / step));
        for (int i = 0; i < count; i++) {
            if (i % labelEvery == 0 || i == count - 1) {
                String label = labels.get(i) == null ? "" : labels.get(i);
                canvas.drawText(label, xs[i], bottom + textHeight + dp(2), mTextPaint);
            }
        }

        // 线下渐变填充
        mPath.reset();
        // The fill outline starts and ends on the bottom edge below the first and last points, so
        // closing it shades only the area under the line.
        mPath.moveTo(xs[0], bottom);
        for (int i = 0; i < count; i++) {
            mPath.lineTo(xs[i], ys[i]);
        }
        mPath.lineTo(xs[count - 1], bottom);
        mPath.close();
        // Fades from translucent line colour at the top of the plot to transparent at the bottom.
        mFillPaint.setShader(new LinearGradient(0, top, 0, bottom, 0x55E53935, Color.TRANSPARENT, Shader.TileMode.CLAMP));
        canvas.drawPath(mPath, mFillPaint);

        // 折线与点
        mPath.reset();
        mPath.moveTo(xs[0], ys[0]);
        for (int i = 1; i < count; i++) {
            mPath.lineTo(xs[i], ys[i]);
        }
        canvas.drawPath(mPath, mLinePaint);
        float radius = dp(2.5f);
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(xs[i], ys[i], radius, mPointPaint);
        }

        // 最后一个点标出数值
        double last = values.get(count - 1) == null ? 0 : values.get(count - 1);
        mTextPaint.setColor(LINE_COLOR);
        // Near the right edge the value is right-aligned so it ends at the point instead of
        // running past it; its baseline is kept at least one text height from the top.
        mTextPaint.setTextAlign(xs[count - 1] > right - dp(30) ? Paint.Align.RIGHT : Paint.Align.CENTER);
        canvas.drawText(mFormat.format(last), xs[count - 1], Math.max(ys[count - 1] - dp(6), textHeight), mTextPaint);
        // mTextPaint is shared with the tick and label text, so its colour is set back for the
        // next draw.
        mTextPaint.setColor(TEXT_COLOR);
    }
}
