/*
 * Fetches the site root once on create and either renders it in the WebView or hides the WebView,
 * leaving only the status text. If the fetched page lacks the maintenance title, the status text
 * changes to say maintenance is over.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.service.RequestObserver;

/**
 * 网站维护页面：同步初始化数据失败且首页标题为"网站维护中"时由 CacheManager 打开。
 * 显示服务器返回的维护页内容，"重新检测"重新启动应用，返回键直接退出应用。
 */
public class MaintainActivity extends BaseActivity {
    private WebView mWebView;
    private TextView mTvStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintain);
        mWebView = findViewById(R.id.webView);
        mTvStatus = findViewById(R.id.tv_status);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to a
        // browser.
        mWebView.setWebViewClient(new WebViewClient());
        findViewById(R.id.tv_retry).setOnClickListener(v -> App.rebootApp());
        loadMaintainPage();
    }

    /**
     * 重新读取首页：仍是维护页就显示它，没有基础地址或读取失败时只显示维护提示。
     */
    private void loadMaintainPage() {
        String baseUrl = App.getBaseUrl();
        if (TextUtils.isEmpty(baseUrl)) {
            mWebView.setVisibility(View.GONE);
            return;
        }
        RequestObserver.buildRequest(this, baseUrl, html -> {
            // The request may finish after the user has left the page; then the views are not
            // touched.
            if (isFinishing()) {
                return;
            }
            if (TextUtils.isEmpty(html)) {
                mWebView.setVisibility(View.GONE);
            } else {
                mWebView.setVisibility(View.VISIBLE);
                // Passing baseUrl lets relative links and resources in the fetched HTML resolve
                // against the site.
                mWebView.loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null);
                if (!html.contains("<title>网站维护中</title>")) {
                    // 维护已经结束
                    mTvStatus.setText("网站维护已结束，请点击重新检测进入");
                }
            }
        }, e -> runOnUiThread(() -> mWebView.setVisibility(View.GONE)));
    }

    @Override
    public void onBackPressed() {
        // 维护中没有可返回的页面，直接退出
        finishAffinity();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Destroys the WebView to release its resources before the activity ends.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
