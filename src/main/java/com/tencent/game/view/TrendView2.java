/*
 * Draws a scrollable trend grid of numbered columns, with a label column on the left, a header of
 * column numbers, and one row per RowInfo. Nothing is drawn until setRows stores the rows, column
 * count, start number and four summary lists, sets isDraw, resizes the layout and posts a redraw.
 * onDraw then calls drawHead and drawContent in that order. drawContent rebuilds mPoints and
 * mLastPoints on each pass and uses them to shade gray bands and to draw red circles joined by a
 * red line. All geometry derives from mWidth, the text sizes and mRowWidth, which setRows
 * computes.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.game.entity.trophy.RowInfo;
import com.tencent.game.util.ConstantManager;

import java.util.ArrayList;
import java.util.List;

public class TrendView2 extends View {
    private static final int COLOR_HEAD_BG = 0xFFE9E0D9;//顶部

    private static final int COLOR_BASE_DIVIDER = 0xFFE6DFD7;
    private static final int COLOR_YELLOW = 0xFF80756F;
    private static final int COLOR_GRAY = 0x4D8D8DB5;
    private static final int COLOR_PERIOD_BG = 0xFFF3F3E9;

    private static final int COLOR_GRAY_ZI = 0xFFBDC3C7;

    /**
     * Upper caps, in pixels, for the text sizes derived from screen width in the constructor.
     */
    private int TEXT_SIZE_CONTENT_MAX = 50;
    private int TEXT_SIZE_HEAD_MAX = 50;
    private int mHeadTextSize = TEXT_SIZE_HEAD_MAX;
    private int mContentTextSize = TEXT_SIZE_CONTENT_MAX;

    /**
     * Used as horizontal padding and as the gap below each baseline too, not only as a top margin.
     */
    private int mPaddingTop = 10;

    private Paint mEvenRowPaint;
    private Paint mHeadViewPaint;
    private Paint mTextPaint;//内容字体1
    private Paint mTextWhitePaint;//内容字体2
    private Paint mLinePaint;
    private Paint mCicleRedPaint;
    private Paint mRedLinePaint;
    private Paint mDiscardPaint;
    private Paint mTextDiscardPaint;//弃号内容字体1


    private int mWidth = 360 * 3;
    /**
     * Number of columns; setRows replaces it and widens 6 to 9.
     */
    private int mRows = 10;
    private Path mLinePath = new Path();
    private List<RowInfo> mRowInfos;

    private float mBaseX;//期号文字宽度的一半
    private float mBaseContextX;//号码列起始X坐标

    /**
     * Despite the name this is the column width, and mRowWidth + 10 is also the vertical pitch of
     * every row. Example: screen 1080 gives mWidth 1072; with mBaseX 40, mBaseContextX is 100, and
     * 10 columns give (1072 - 100) / 10 = 97.2.
     */
    private float mRowWidth;

    /**
     * Highlighted cell of each data row in top-to-bottom order, consumed to draw the connecting
     * red line.
     */
    private List<Point> mPoints;

    private boolean isDraw = false;
    private String rules = "";
    private List<Point> listPoint = new ArrayList<>();
    private int widthMeasureSpec;
    /**
     * With 1, column labels and circle numbers start at 1 ("01"); otherwise they start at 0. It
     * also shifts how ballNum is matched to a column.
     */
    private int mStartNum;

    public TrendView2(Context context) {
        this(context, null);
    }

    public TrendView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrendView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRowInfos = new ArrayList<>();
        mPoints = new ArrayList<>();

        // code for screen adaptions
        int[] screenSize = ConstantManager.getInstance().getScreenSize(context);
        // Example: 1080 px screen gives 1072, 1072 * 0.046 = 49.3, truncated to 49, under the 50
        // cap; a 1440 px screen gives 65 and is capped at 50.
        mWidth = screenSize[0] - 8;
        mContentTextSize = (int) (mWidth * 0.046);
        mHeadTextSize = (int) (mWidth * 0.046);
        mContentTextSize = mContentTextSize > TEXT_SIZE_CONTENT_MAX ? TEXT_SIZE_CONTENT_MAX : mContentTextSize;
        mHeadTextSize = mHeadTextSize > TEXT_SIZE_HEAD_MAX ? TEXT_SIZE_HEAD_MAX : mHeadTextSize;

        init();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Non-k3 height is rows + 5 pitches: one for the header and four for the summary rows; k3
        // always reserves 101.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthSize = MeasureSpec.getSize(widthMeasureSpec);
        if (rules.equals("k3")) {
            setMeasuredDimension(childWidthSize, (int) ((mRowWidth + 10) * (100 + 1)));
        } else {
            setMeasuredDimension(childWidthSize, (int) ((mRowWidth + 10) * (mRowInfos.size() + 5)));
        }
    }

    /**
     * Passing -1 for textSize or strokeWidth leaves that Paint property at its default.
     */
    private Paint createPaint(int textSize, int color, float strokeWidth) {
        Paint localPaint = new Paint();
        localPaint.setAntiAlias(true);
        localPaint.setDither(true);
        localPaint.setStyle(Paint.Style.FILL);
        if (textSize != -1) {
            localPaint.setTextSize(textSize);
        }
        localPaint.setColor(color);
        if (strokeWidth != -1) {
            localPaint.setStrokeWidth(strokeWidth);
        }
        return localPaint;
    }

    private void init() {
        mHeadViewPaint = createPaint(mHeadTextSize, COLOR_HEAD_BG, -1);
        mDiscardPaint = createPaint(-1, COLOR_GRAY, -1);
        mTextPaint = createPaint(mContentTextSize, COLOR_YELLOW, -1);
        mTextWhitePaint = createPaint(mContentTextSize, Color.WHITE, -1);
        mTextDiscardPaint = createPaint(mContentTextSize, COLOR_GRAY_ZI, -1);
        mCicleRedPaint = createPaint(-1, Color.RED, -1);
        mRedLinePaint = createPaint(-1, Color.RED, 5f);
        mLinePaint = createPaint(-1, COLOR_BASE_DIVIDER, 1f);
        mEvenRowPaint = createPaint(-1, COLOR_PERIOD_BG, -1);
        // The divider paint is rebuilt here in STROKE style, replacing the instance created a few
        // lines above; this one is what the grid lines use.
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        //设置画笔的颜色
        mLinePaint.setColor(COLOR_BASE_DIVIDER);
        //设置Style的模式  STROKE：空心 FILL；实心
        mLinePaint.setStyle(Paint.Style.STROKE);
        //设置线宽
        mLinePaint.setStrokeWidth(1f);
    }

    /**
     * Must run before anything is drawn. rowss must be non-null for addAll, and getLayoutParams
     * must return params, so the view needs to be attached or have params set. The four summary
     * lists are kept by reference and read later in drawContent.
     */
    public void setRows(String rules, int rows, int startNum, List<RowInfo> rowss,
                        List<Integer> appearCountArr, List<Integer> averageMissingArr,
                        List<Integer> maxAppearArr, List<Integer> maxMissingArr) {
        this.rules = rules;
        mRows = rows;
        mStartNum = startNum;
        if (rowss != null && rowss.size() > 0) {
            String sampleData = rowss.get(0).title;
            // Half the width of the first row's title sets the label column width; with an empty
            // list mBaseX keeps its previous value.
            mBaseX = getTextWidth(mTextPaint, sampleData) / 2;
        }
        // Six columns are laid out in nine widths, so cells are narrower; drawHead blanks labels
        // of index 6 to 8 and drawContent hides non-hit numbers whenever mRows is 9.
        if (mRows == 6) {
            mRows = 9;
        }
        mBaseContextX = mBaseX * 2 + mPaddingTop * 2;

        mRowWidth = (mWidth - mBaseContextX) / mRows;
        mRowInfos.clear();
        mRowInfos.addAll(rowss);
        // Eleven slots, one per column index 0 to 10.
        mLastPoints = new LastPoint[11];
        isDraw = true;
        this.appearCountArr = appearCountArr;
        this.averageMissingArr = averageMissingArr;
        this.maxAppearArr = maxAppearArr;
        this.maxMissingArr = maxMissingArr;
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // The layout height is fixed at 105 pitches whatever the row count, while onMeasure uses
        // the row count for non-k3 rules.
        layoutParams.height = (int) ((mRowWidth + 10) * (5 + 100));
        setLayoutParams(layoutParams);

        // postInvalidate may be called from a non-UI thread.
        postInvalidate();


    }

    /**
     * Fills a header band of height mHeadTextSize + mPaddingTop and draws each column label plus a
     * vertical divider at the column's left edge, running about 100 pitches (k3) or 105 pitches
     * down.
     */
    private void drawHead(Canvas canvas) {
        //底色
        canvas.drawRect(0, 0, mWidth, mHeadTextSize + mPaddingTop, mHeadViewPaint);

        canvas.drawText("期数", mBaseX, mHeadTextSize, mTextPaint);
        for (int i = 0; i < mRows; i++) {
            String content;
            // Example: with mStartNum 1, i = 0 gives "01" and i = 9 gives "10"; otherwise i = 0
            // gives "0".
            if (mStartNum == 1) {
                int spendNum = i + 1;
                content = spendNum < 10 ? "0" + spendNum : "" + spendNum;
            } else {
                content = i + "";
            }
            if (mRows == 9 && i > 5) {
                content = " ";
            }
            // Horizontal slack of the cell: one-character labels subtract half the text size,
            // longer ones the full size, and half the slack becomes the left offset. With 97.2 and
            // 49: "5" gives 97.2 - 24 = 73.2 (integer division), so the offset is 36.6.
            float left = mRowWidth - (mContentTextSize / (content.length() == 1 ? 2 : 1));
            canvas.drawText(content, mBaseContextX + (mRowWidth * i) + (left / 2), mHeadTextSize, mTextPaint);
            if (rules.equals("k3")) {
                canvas.drawLine(mBaseContextX + mRowWidth * i, 0, mBaseContextX + mRowWidth * i, (int) ((mRowWidth + 10) * 100) + 10 - (mContentTextSize / 2), mLinePaint);

            } else {
                canvas.drawLine(mBaseContextX + mRowWidth * i, 0, mBaseContextX + mRowWidth * i, (int) ((mRowWidth + 10) * (105)) + 10 - (mContentTextSize / 2), mLinePaint);

            }
        }
    }

    /**
     * The same slack formula as the header, reused for body, summary and circle text.
     */
    private float countPaddingLeft(String content) {
        return mRowWidth - (mContentTextSize / (content.length() == 1 ? 2 : 1));
    }

    private List<PeriodPoint> mPeriodPoints = new ArrayList<>();

    /**
     * Per column, the cell of the lowest row where that column was hit, rebuilt in each
     * drawContent pass.
     */
    private LastPoint[] mLastPoints;

    public class PeriodPoint {
        float x;
        float y;
    }

    public class LastPoint {
        float x;
        float y;
        Integer lastNum;
    }

    private void drawContent(Canvas canvas) {
        mPoints.clear();
        mLastPoints = new LastPoint[11];
        for (int i = 0; i < mRowInfos.size(); i++) {
            RowInfo rowInfo = mRowInfos.get(i);
            // Baseline of row i sits one pitch per row below the top; with 97.2 and 49, row 0 is
            // at 156.2 and row 1 at 263.4.
            float marginTop = (i + 1) * (mRowWidth + 10) + mContentTextSize;
            // Shades every second row with a band of fixed width 1080.
            if ((i + 1) % 2 == 0) {
                canvas.drawRect(0,
                        marginTop - mRowWidth,
                        1080,
                        marginTop + mPaddingTop, mEvenRowPaint);
            }
            canvas.drawText(rowInfo.title, mPaddingTop, marginTop, mTextPaint);

            List<Integer> odds = rowInfo.rows;

            canvas.drawLine(0, marginTop + mPaddingTop, 1080, marginTop + mPaddingTop, mLinePaint);
            for (int j = 0; j < odds.size(); j++) {
                Point point = new Point();
                // Negative values are shown as their absolute value.
                Integer number = odds.get(j) < 0 ? -odds.get(j) : odds.get(j);
                float left = countPaddingLeft("" + number);
                float contentX = mBaseContextX + (mRowWidth * j) + (left / 2);
                // With mStartNum 0 the hit column index equals ballNum; otherwise it is one less.
                // For example, ballNum 3 with mStartNum 1 hits j = 2, labeled "03".
                if (mStartNum == 0 ? (j == rowInfo.ballNum) : (j + 1 == rowInfo.ballNum)) {
                    // contentX minus half the slack is the column's left edge, and y is the row's
                    // bottom divider line.
                    point.x = contentX - (countPaddingLeft("" + number) / 2);
                    point.y = marginTop + mPaddingTop;
                    point.num = mStartNum == 1 ? j + 1 : j;
                    mPoints.add(point);
                    // Later rows overwrite the slot, so after the loop each slot holds that
                    // column's lowest hit.
                    if (mLastPoints[j] == null) {
                        LastPoint lastPoint = new LastPoint();
                        lastPoint.lastNum = j;
                        lastPoint.x = point.x;
                        lastPoint.y = point.y;
                        mLastPoints[j] = lastPoint;
                    } else {
                        mLastPoints[j].lastNum = j;
                        mLastPoints[j].x = point.x;
                        mLastPoints[j].y = point.y;
                    }
                } else {
                    if (mRows != 9) {
                        canvas.drawText("" + number, contentX, marginTop, mTextDiscardPaint);
                    }
                }
            }
            // Summary rows follow the last data row, so none are drawn with no rows. The four
            // lists must then be non-null and are read by column index.
            if (i == mRowInfos.size() - 1) {
                float nextRowTop = (i + 2) * (mRowWidth + 10) + mContentTextSize;

                // Shrinks the label font so a five-character label spans the title column;
                // (mBaseContextX - size * n) / 2 centers an n-character label. The size is
                // restored at the end of this block.
                mTextPaint.setTextSize(mBaseX * 2 / 5);
                canvas.drawText("出现总次数", ((mBaseContextX - mTextPaint.getTextSize() * 5) / 2), nextRowTop, mTextPaint);
                canvas.drawLine(0, nextRowTop + mPaddingTop, 1080, nextRowTop + mPaddingTop, mLinePaint);

                for (int j = 0; j < appearCountArr.size(); j++) {
                    Integer number = appearCountArr.get(j) < 0 ? -appearCountArr.get(j) : appearCountArr.get(j);
                    float left = countPaddingLeft("" + number);
                    float contentX = mBaseContextX + (mRowWidth * j) + (left / 2);
                    canvas.drawText("" + number, contentX, nextRowTop, mTextDiscardPaint);
                }

                float nextRowTop2 = (i + 3) * (mRowWidth + 10) + mContentTextSize;
                canvas.drawText("平均遗漏", ((mBaseContextX - mTextPaint.getTextSize() * 4) / 2), nextRowTop2, mTextPaint);
                canvas.drawLine(0, nextRowTop2 + mPaddingTop, 1080, nextRowTop2 + mPaddingTop, mLinePaint);
                for (int j = 0; j < averageMissingArr.size(); j++) {
                    Integer number = averageMissingArr.get(j) < 0 ? -averageMissingArr.get(j) : averageMissingArr.get(j);
                    float left = countPaddingLeft("" + number);
                    float contentX = mBaseContextX + (mRowWidth * j) + (left / 2);
                    canvas.drawText("" + number, contentX, nextRowTop2, mTextDiscardPaint);
                }

                float nextRowTop3 = (i + 4) * (mRowWidth + 10) + mContentTextSize;
                canvas.drawText("最大遗漏", ((mBaseContextX - mTextPaint.getTextSize() * 4) / 2), nextRowTop3, mTextPaint);
                canvas.drawLine(0, nextRowTop3 + mPaddingTop, 1080, nextRowTop3 + mPaddingTop, mLinePaint);
                for (int j = 0; j < maxMissingArr.size(); j++) {
                    Integer number = maxMissingArr.get(j) < 0 ? -maxMissingArr.get(j) : maxMissingArr.get(j);
                    float left = countPaddingLeft("" + number);
                    float contentX = mBaseContextX + (mRowWidth * j) + (left / 2);
                    canvas.drawText("" + number, contentX, nextRowTop3, mTextDiscardPaint);
                }

                float nextRowTop4 = (i + 5) * (mRowWidth + 10) + mContentTextSize;
                canvas.drawText("最大连出", ((mBaseContextX - mTextPaint.getTextSize() * 4) / 2), nextRowTop4, mTextPaint);
                canvas.drawLine(0, nextRowTop4 + mPaddingTop, 1080, nextRowTop4 + mPaddingTop, mLinePaint);
                for (int j = 0; j < maxAppearArr.size(); j++) {
                    Integer number = maxAppearArr.get(j) < 0 ? -maxAppearArr.get(j) : maxAppearArr.get(j);
                    float left = countPaddingLeft("" + number);
                    float contentX = mBaseContextX + (mRowWidth * j) + (left / 2);
                    canvas.drawText("" + number, contentX, nextRowTop4, mTextDiscardPaint);
                }
                // Restores the content size so later rows and the next pass use the normal font.
                mTextPaint.setTextSize(mContentTextSize);
            }
        }
        // Bottom equals n * pitch + 10 + text size for n rows, which is the last row's divider
        // line. Each band therefore covers a hit column from its lowest hit down to the end of the
        // data.
        for (int i = 0; i < mLastPoints.length; i++) {
            if (mLastPoints[i] != null) {
                float top = mLastPoints[i].y;
                float bottom = (int) ((mRowWidth + 10) * (mRowInfos.size() + 1));
                bottom = bottom - (mRowWidth - mContentTextSize);
                canvas.drawRect(mLastPoints[i].x, top, mLastPoints[i].x + mRowWidth, bottom, mDiscardPaint);
            }

        }

        // Radius is half the text size plus padding, and the center sits one radius above the
        // divider, so each circle rests on its row's bottom line.
        float cicleTextAlign = mContentTextSize / 2 + mPaddingTop;
        for (int i = 0; i < mPoints.size(); i++) {
            Point point = mPoints.get(i);
            // Consecutive hits are joined in row order through the column centers, at half the
            // text height above the divider.
            if (i != mPoints.size() - 1) {
                canvas.drawLine(point.x + mRowWidth / 2, point.y - mContentTextSize / 2, mPoints.get(i + 1).x + mRowWidth / 2, mPoints.get(i + 1).y - mContentTextSize / 2, mRedLinePaint);
            }
            canvas.drawCircle(point.x + mRowWidth / 2, point.y - cicleTextAlign, cicleTextAlign, mCicleRedPaint);
            canvas.drawText("" + point.num, point.x + countPaddingLeft("" + point.num) / 2, point.y - mContentTextSize / 2, mTextWhitePaint);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // Skips drawing until setRows has supplied data and column geometry.
        if (!isDraw) {
            return;
        }
        long startTime = System.currentTimeMillis();
        drawHead(canvas);
        drawContent(canvas);
        Log.i("spend", "" + (System.currentTimeMillis() - startTime));
    }


    /**
     * Sums the ceiling of each character's width, so the result may slightly exceed the measured
     * text width; null or empty strings give 0.
     */
    public int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) (Math.ceil(widths[j]));
            }
        }
        return iRet;
    }

    /**
     * Per-column summary values from setRows, shown in the four rows under the data.
     */
    List<Integer> appearCountArr;
    List<Integer> averageMissingArr;
    List<Integer> maxMissingArr;
    List<Integer> maxAppearArr;

    /**
     * A highlighted cell: x is the column's left edge, y the row's divider line, num the label
     * shown in the circle.
     */
    class Point {

        float x = -1;
        float y = -1;
        Integer num;
    }
};
