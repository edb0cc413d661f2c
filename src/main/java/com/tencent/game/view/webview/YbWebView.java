/*
 * WebView subclass that applies one fixed set of settings through init from every constructor:
 * JavaScript, DOM storage, wide-viewport page fitting, mixed content in compatibility mode, and
 * UTF-8 as the default encoding.
 */
package com.tencent.game.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 应用内网页：开启 JS、DOM 存储、自适应屏幕宽度，页面内的链接在本控件里打开。
 * setWebTextSize 让网页文字大小固定为 100%，不随系统字体缩放。
 */
public class YbWebView extends WebView {

    public YbWebView(Context context) {
        super(context);
        init();
    }

    public YbWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public YbWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        settings.setDefaultTextEncodingName("UTF-8");
        // A plain WebViewClient makes link navigation load inside this view rather than being
        // handed to another app; the default WebChromeClient is set alongside it.
        setWebViewClient(new WebViewClient());
        setWebChromeClient(new WebChromeClient());
    }

    public void setWebTextSize() {
        // Pins the page text scale at 100 percent; this has no effect until a caller invokes it.
        getSettings().setTextZoom(100);
    }
}
