/*
 * Draws a one-line message under the refresh spinner while refreshing is on.
 * updatePullDownHeadViewMsg stores the text and requests a redraw. dispatchDraw paints the text
 * after the children, so it sits on top of them, and setRefreshing also redraws, so the line
 * appears and disappears with the spinner.
 */
package com.tencent.game.main.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 下拉刷新布局，刷新转圈时在圆圈下方显示一行提示（如 “最后更新时间:...”），由 updatePullDownHeadViewMsg 设置。
 */
public class MSwipeRefreshLayout extends SwipeRefreshLayout {

    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String mHeadMsg;

    public MSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public MSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The paint is grey and centred on the x passed to drawText, and its 12 sp size is
        // converted to pixels by the display metrics.
        mTextPaint.setColor(0xFF999999);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    public void updatePullDownHeadViewMsg(String msg) {
        mHeadMsg = msg;
        setContentDescription(msg);
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (isRefreshing() && !TextUtils.isEmpty(mHeadMsg)) {
            // 圆圈停在 progressViewEndOffset 处，直径约 40dp，文字放在它下面
            float density = getResources().getDisplayMetrics().density;
            // Example at density 3, with a 160 px end offset and 36 px text: 160 + 120 + 36 + 12
            // puts the baseline at 328 px.
            float y = getProgressViewEndOffset() + 40 * density + mTextPaint.getTextSize() + 4 * density;
            canvas.drawText(mHeadMsg, getWidth() / 2f, y, mTextPaint);
        }
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        super.setRefreshing(refreshing);
        invalidate();
    }
}
