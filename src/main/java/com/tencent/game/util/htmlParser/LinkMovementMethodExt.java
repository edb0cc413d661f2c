/*
 * Routes taps on links and images inside a TextView to a SpanClickListener instead of the default
 * handling. onTouchEvent turns the touch point into a character offset through the widget's
 * layout, then looks for a URLSpan at that offset before an ImageSpan. A found span consumes both
 * DOWN and UP, but the listener fires only on UP, with a type constant saying which kind of span
 * was hit.
 */
package com.tencent.game.util.htmlParser;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 点击链接或图片时交给 SpanClickListener，而不是直接用系统方式打开
 */
public class LinkMovementMethodExt extends LinkMovementMethod {
    /**
     * Passed as the type argument to SpanClickListener.onClick, so a single callback can tell a
     * link tap from an image tap.
     */
    public static final int CLICKABLE_SPAN_URL = 1;
    public static final int CLICKABLE_SPAN_IMAGE = 2;

    /**
     * May be null; matching spans are then still consumed, just with no callback.
     */
    private final SpanClickListener mListener;

    public LinkMovementMethodExt(SpanClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            // Subtracting padding and adding scroll gives coordinates in the layout's space, e.g.
            // a tap at x=50 with 10 px left padding and scrollX 0 maps to x=40.
            int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
            int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
            Layout layout = widget.getLayout();
            // Before the view is laid out there is no Layout to hit-test against.
            if (layout == null) {
                return super.onTouchEvent(widget, buffer, event);
            }
            int line = layout.getLineForVertical(y);
            int offset = layout.getOffsetForHorizontal(line, x);
            URLSpan[] urls = buffer.getSpans(offset, offset, URLSpan.class);
            ImageSpan[] images = buffer.getSpans(offset, offset, ImageSpan.class);
            // Links win over images when both cover the offset, and only the first span of each
            // kind is used.
            if (urls.length > 0) {
                if (action == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onClick(CLICKABLE_SPAN_URL, urls[0].getURL());
                }
                // Returning true on DOWN as well keeps the gesture here so the matching UP
                // arrives, and LinkMovementMethod's own link handling is never run for this tap.
                return true;
            }
            if (images.length > 0) {
                if (action == MotionEvent.ACTION_UP && mListener != null) {
                    mListener.onClick(CLICKABLE_SPAN_IMAGE, images[0].getSource());
                }
                return true;
            }
        }
        // MOVE events and taps on plain text fall through to LinkMovementMethod's scrolling and
        // selection handling.
        return super.onTouchEvent(widget, buffer, event);
    }
}
