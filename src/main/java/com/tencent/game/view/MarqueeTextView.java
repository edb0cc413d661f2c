/*
 * Single-line TextView that scrolls its text as an endless marquee without holding real focus.
 * init sets marquee mode with an unlimited repeat count (-1) and selects the view, while isFocused
 * always answering true keeps TextView treating it as focused.
 */
package com.tencent.game.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 单行跑马灯文字：不需要获得焦点也一直滚动（公告栏）。
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setHorizontallyScrolling(true);
        // Selection is set here so the marquee starts without any focus change.
        setSelected(true);
    }

    /** 跑马灯只在有焦点时滚动，这里总是视为有焦点 */
    @Override
    public boolean isFocused() {
        return true;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        // Focus losses are dropped, so the superclass never sees the view become unfocused.
        if (focused) {
            super.onFocusChanged(true, direction, previouslyFocusedRect);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Likewise a window focus loss is dropped, so switching windows does not interrupt the
        // scrolling.
        if (hasWindowFocus) {
            super.onWindowFocusChanged(true);
        }
    }
}
