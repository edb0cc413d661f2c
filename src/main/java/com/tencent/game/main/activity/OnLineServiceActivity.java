/*
 * Loads the customer-service URL from the "osu" extra into a WebView with JavaScript and DOM
 * storage on, and shows a progress bar until loading reaches 100. When the user is logged in and
 * the URL starts with http, each name=value pair of the stored login cookie is written to the
 * WebView cookie store for that URL before loading. Back walks the WebView history first, and the
 * WebView is destroyed together with the activity.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;

/**
 * 在线客服：在页面内打开客服地址（extra "osu"），登录时带上登录 cookie。
 */
public class OnLineServiceActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        headView.setTitle("在线客服");
        ProgressBar progressBar = findViewById(R.id.progress);
        mWebView = findViewById(R.id.webView);

        String url = getIntent().getStringExtra("osu");
        // An empty URL finishes at once, but mWebView is already bound, so onDestroy still
        // destroys it.
        if (TextUtils.isEmpty(url)) {
            AppUtil.showShortToast("暂无在线客服");
            finish();
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // The bar hides only when loading reaches 100, and shows again when a new page
                // starts loading.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        // Cookies are written before loadUrl so that the very first request already carries them.
        if (UserManager.getInstance().isLogin() && url.startsWith("http")) {
            CookieManager cookieManager = CookieManager.getInstance();
            // The cookie string is split on ";" and segments without "=" are skipped; "a=1; b=2"
            // sets "a=1; path=/" and "b=2; path=/", so each pair applies to every path on that
            // host.
            for (String item : UserManager.getInstance().getCookie().split(";")) {
                if (item.contains("=")) {
                    cookieManager.setCookie(url, item.trim() + "; path=/");
                }
            }
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
