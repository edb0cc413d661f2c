/*
 * Overlay view that fills itself with a translucent mask and cuts a clear circle over a target
 * view. showGuide stores the target, shows the overlay, and redraws both at once and again after
 * the pending layout pass. onDraw converts the target's window position into this view's
 * coordinates and clears a circle around its centre.
 */
package com.tencent.game.view.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

/**
 * 新手引导的遮罩背景：整块半透明黑色，只在 showGuide 指定的控件处挖出一个透明圆，突出该控件。
 */
public class ChatGuideViewBg extends View {

    private static final int MASK_COLOR = 0xB3000000;

    private final Paint mClearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private View mTarget;

    public ChatGuideViewBg(Context context) {
        this(context, null);
    }

    public ChatGuideViewBg(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatGuideViewBg(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // CLEAR erases pixels already drawn in the same layer, which here is the mask.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        // 挖空需要自己的图层
        setLayerType(LAYER_TYPE_SOFTWARE, null);
    }

    /**
     * 突出 target：target 的位置可能在下一次布局后才确定，所以布局完成后再重画一次。
     */
    public void showGuide(View target, Activity activity) {
        mTarget = target;
        setVisibility(VISIBLE);
        invalidate();
        View decor = activity.getWindow().getDecorView();
        // Posting to the decor view runs the second invalidate after the pending layout pass.
        decor.post(this::invalidate);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(MASK_COLOR);
        // A target that is not laid out yet has zero size, so only the plain mask is drawn until
        // the posted redraw.
        if (mTarget == null || mTarget.getWidth() == 0 || mTarget.getHeight() == 0) {
            return;
        }
        int[] self = new int[2];
        int[] target = new int[2];
        getLocationInWindow(self);
        mTarget.getLocationInWindow(target);
        // Window positions of both views give the target's centre in this view's space, e.g. a
        // target at (100, 300) sized 80 by 40 with this view at (0, 50) gives (140, 270).
        float cx = target[0] - self[0] + mTarget.getWidth() / 2f;
        float cy = target[1] - self[1] + mTarget.getHeight() / 2f;
        // The radius is half the longer side, e.g. 40 for an 80 by 40 target, so the circle spans
        // the target's longer side.
        float radius = Math.max(mTarget.getWidth(), mTarget.getHeight()) / 2f;
        canvas.drawCircle(cx, cy, radius, mClearPaint);
    }
}
