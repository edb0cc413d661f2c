/*
 * Clickable span that opens its URL through Router.startActivity with the clicked view's context,
 * and draws with ClickableSpan's styling plus an explicit underline.
 */
package com.tencent.game.util.htmlParser;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import androidx.annotation.NonNull;

import com.tencent.game.service.Router;

/**
 * 文本中的链接：点击后按站内链接规则打开（Router），保留下划线样式
 */
public class MyClickSpan extends ClickableSpan {
    private final String mUrl;

    public MyClickSpan(String url) {
        this.mUrl = url;
    }

    @Override
    public void onClick(@NonNull View widget) {
        // A null URL makes the span inert instead of handing null to the router.
        if (mUrl != null) {
            Router.startActivity(widget.getContext(), mUrl);
        }
    }

    @Override
    public void updateDrawState(@NonNull TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(true);
    }
}
