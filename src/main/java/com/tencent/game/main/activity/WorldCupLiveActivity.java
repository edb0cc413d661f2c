/*
 * Plays the stream URL from the "live_url" extra in a WebView, with a progress bar that hides once
 * loading reaches 100; an empty URL shows a toast and closes the screen. The WebView is paused,
 * resumed and destroyed together with the activity.
 */
package com.tencent.game.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.util.AppUtil;

/**
 * 体育赛事直播：首页悬浮按钮打开，播放系统配置 sports_live_streaming_link 给出的地址（extra "live_url"）。
 */
public class WorldCupLiveActivity extends BaseActivity {
    private WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_service);
        LBTitleHeadView headView = findViewById(R.id.lb_head);
        headView.setTitle("赛事直播");
        ProgressBar progressBar = findViewById(R.id.progress);
        mWebView = findViewById(R.id.webView);

        // mWebView is already looked up at this point, so onPause and onDestroy still find it when
        // the screen closes here.
        String url = getIntent().getStringExtra("live_url");
        if (TextUtils.isEmpty(url)) {
            AppUtil.showShortToast("暂无直播");
            finish();
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Lets media start without a tap, so the stream can play on load.
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // A plain WebViewClient keeps page navigations inside this WebView instead of handing them
        // to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        mWebView.loadUrl(url);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 离开页面时停止播放
        mWebView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mWebView.onResume();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
