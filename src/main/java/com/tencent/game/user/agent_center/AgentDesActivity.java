/*
 * Fetches the agent description as HTML and shows it in a WebView. A no-data label appears instead
 * when the content is empty or the request fails. Every link the page tries to open is handed to
 * Router rather than loaded inside the WebView.
 */
package com.tencent.game.user.agent_center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseLBTitleActivity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;

/**
 * 代理说明（Router "/agent/declare"）：显示后台配置的代理说明内容，内容里的链接交给 Router 打开。
 */
public class AgentDesActivity extends BaseLBTitleActivity {

    private WebView webView;
    private TextView tvNoData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代理说明");
        setContentView(R.layout.activity_agent_des);
        webView = findViewById(R.id.webView);
        tvNoData = findViewById(R.id.tv_noData);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Router.startActivity(AgentDesActivity.this, url);
                // Returning true stops the WebView from loading the URL itself.
                return true;
            }
        });
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).getAgentDeclare(),
                html -> {
                    boolean empty = TextUtils.isEmpty(html);
                    tvNoData.setVisibility(empty ? View.VISIBLE : View.GONE);
                    webView.setVisibility(empty ? View.GONE : View.VISIBLE);
                    if (!empty) {
                        // 内容里的图片多为相对路径，以站点地址为基准
                        webView.loadDataWithBaseURL(App.getBaseUrl(), html, "text/html", "utf-8", null);
                    }
                }, throwable -> {
                    // On failure only the label is made visible. The WebView keeps whatever
                    // visibility the layout gave it.
                    tvNoData.setVisibility(View.VISIBLE);
                }, this, "加载中...");
    }

    @Override
    protected void onDestroy() {
        // The null check covers an onCreate that ended before the lookup. destroy releases the
        // WebView before the activity goes away.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
