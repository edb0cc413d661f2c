package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for MagicIndicator (not served): a line under the current title, as wide as the
 * title. While the pager scrolls the line moves toward the next title: its left edge follows the
 * start interpolator and its right edge the end interpolator (so it can stretch and shrink), and
 * its colour blends between the pages' colours.
 */
public class LinePagerIndicator extends View implements IPagerIndicator {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArgbEvaluator argb = new ArgbEvaluator();
    private Interpolator startInterpolator = new LinearInterpolator();
    private Interpolator endInterpolator = new LinearInterpolator();
    private float lineHeight;
    private float yOffset;
    private List<Integer> colors = new ArrayList<>(Arrays.asList(Color.RED));
    private List<Rect> positions = new ArrayList<>();
    private int position;
    private float positionOffset;

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = UIUtil.dip2px(context, 3);
        paint.setStyle(Paint.Style.FILL);
    }

    public void setStartInterpolator(Interpolator interpolator) {
        startInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
        invalidate();
    }

    public void setEndInterpolator(Interpolator interpolator) {
        endInterpolator = interpolator != null ? interpolator : new LinearInterpolator();
        invalidate();
    }

    /** Distance in px between the bottom of the strip and the bottom of the line. */
    public void setYOffset(float yOffset) {
        this.yOffset = yOffset;
        invalidate();
    }

    /** Thickness of the line in px. */
    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
        invalidate();
    }

    /** The line's colour per page (cycled when there are fewer colours than pages). */
    public void setColors(Integer... colors) {
        if (colors != null && colors.length > 0) {
            this.colors = new ArrayList<>(Arrays.asList(colors));
            invalidate();
        }
    }

    @Override
    public void onPositionDataProvide(List<Rect> titleBounds) {
        positions = new ArrayList<>(titleBounds);
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.positionOffset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // the line follows onPageScrolled; the navigator sends a resting scroll when idle
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (positions.isEmpty()) {
            return;
        }
        int curIndex = Math.max(0, Math.min(position, positions.size() - 1));
        int nextIndex = Math.min(curIndex + 1, positions.size() - 1);
        Rect cur = positions.get(curIndex);
        Rect next = positions.get(nextIndex);
        float left = cur.left + (next.left - cur.left) * startInterpolator.getInterpolation(positionOffset);
        float right = cur.right + (next.right - cur.right) * endInterpolator.getInterpolation(positionOffset);
        int c1 = colors.get(curIndex % colors.size());
        int c2 = colors.get(nextIndex % colors.size());
        paint.setColor((Integer) argb.evaluate(positionOffset, c1, c2));
        float bottom = getHeight() - yOffset;
        // This always spans the title's full width, like the library's default MODE_MATCH_EDGE
        // with no corner radius; this stub lacks setMode, setLineWidth, setXOffset and
        // setRoundRadius.
        canvas.drawRect(left, bottom - lineHeight, right, bottom, paint);
    }
}
