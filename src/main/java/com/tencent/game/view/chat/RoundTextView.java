/*
 * Text label that paints a translucent pill behind its own text: onDraw fills the background
 * first, then the normal text drawing runs on top of it.
 */
package com.tencent.game.view.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 圆角底色的小标签文字（聊天消息里的时间等）：底色为半透明灰，圆角为高度的一半。
 */
public class RoundTextView extends AppCompatTextView {

    private static final int BG_COLOR = 0x33000000;

    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBgPaint.setColor(BG_COLOR);
        mBgPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mRect.set(0, 0, getWidth(), getHeight());
        // Half the height rounds the short ends fully; for example, a 24 px tall view gets a 12 px
        // radius.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(mRect, radius, radius, mBgPaint);
        super.onDraw(canvas);
    }
}
