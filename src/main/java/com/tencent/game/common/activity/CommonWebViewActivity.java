/*
 * Hosts a WebView for a page that is configured entirely from intent extras read in onCreate.
 * Those extras set the fields that later callbacks read. overrideUrl uses the base and initial
 * urls, together with the pay and same-webview flags, to decide which navigations stay in the
 * page, and the title bar's browser button uses the initial url. Login cookies from UserManager
 * are copied into the CookieManager before the first load. A single pending file-chooser callback
 * is carried through onActivityResult, and back presses walk the page history before closing.
 */
package com.tencent.game.common.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.main.view.LBTitleHeadView;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;

/**
 * 通用网页页面：加载 URL（或一段 html），可选带上登录 cookie。
 * <ul>
 * <li>{@link #URL}：要打开的地址；没有时读 extra "html"，以 "HTML_WITH_BASE_URL"（或 "EXTRA_BASE_URL"）为基础地址加载，
 * "addStyle" 是页面加载完后执行的脚本（如外置样式）。</li>
 * <li>{@link #IS_SET_COOKIE}：把当前登录 cookie 写到要打开的地址和基础地址所在的域。</li>
 * <li>{@link #IS_4_PAY}：支付/游戏跳转页，非 http(s) 的链接（支付宝、微信等）交给系统打开。</li>
 * <li>{@link #OPEN_WITH_SELF_WEB_VIEW}：默认 true；为 false 时，页面跳到其他站点（游戏厂商）的地址交给系统浏览器打开，本页关闭。</li>
 * <li>"device"：设备验证页（登录时 UC/INVALID_DEVICE），页面经 JavaScript 接口 "context" 交回结果 status、message。</li>
 * <li>{@link #SCREEN_ORIENTATION_LANDSCAPE}：true 横屏全屏，false 竖屏，不传则跟随系统。</li>
 * <li>{@link #SHOW_BROWSER_ICON}（默认 true）、"EXTRA_NOT_SHOW_BROWSER_ICON"、{@link #IS_FORCE_SHOW_BROWSER}：标题栏"用浏览器打开"按钮。
 * "open_init_url" 为 true 时该按钮打开最初的地址，否则打开当前页面地址。</li>
 * </ul>
 */
public class CommonWebViewActivity extends BaseActivity {
    public static final String URL = "url";
    public static final String IS_SET_COOKIE = "isSetCookie";
    public static final String IS_4_PAY = "is4Pay";
    public static final String OPEN_WITH_SELF_WEB_VIEW = "openWithSelfWebView";
    public static final String SCREEN_ORIENTATION_LANDSCAPE = "screenOrientationLandscape";
    public static final String SHOW_BROWSER_ICON = "showBrowserIcon";
    public static final String IS_FORCE_SHOW_BROWSER = "isForceShowBrowser";

    /**
     * Links onActivityResult back to the chooser opened from onShowFileChooser.
     */
    private static final int REQUEST_FILE_CHOOSER = 0x101;

    private LBTitleHeadView mHeadView;
    private WebView mWebView;
    private ProgressBar mProgressBar;
    /**
     * Holds the pending chooser callback. It is answered once, with the picked file or with null,
     * and then cleared.
     */
    private ValueCallback<Uri[]> mFileCallback;

    private String mInitUrl;
    private String mBaseUrl;
    private String mAddStyle;
    private boolean is4Pay;
    private boolean openWithSelfWebView;
    private boolean openInitUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Orientation is requested before super.onCreate and setContentView, so the first layout
        // already uses it. Without the extra, the system orientation is kept.
        if (intent.hasExtra(SCREEN_ORIENTATION_LANDSCAPE)) {
            setRequestedOrientation(intent.getBooleanExtra(SCREEN_ORIENTATION_LANDSCAPE, false)
                    ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_webview);
        mHeadView = findViewById(R.id.lb_head);
        mWebView = findViewById(R.id.webView);
        mProgressBar = findViewById(R.id.progress);

        mInitUrl = intent.getStringExtra(URL);
        String html = intent.getStringExtra("html");
        mBaseUrl = intent.getStringExtra("HTML_WITH_BASE_URL");
        // The base url falls back from HTML_WITH_BASE_URL to EXTRA_BASE_URL and then to the app's
        // base url.
        if (TextUtils.isEmpty(mBaseUrl)) {
            mBaseUrl = intent.getStringExtra("EXTRA_BASE_URL");
        }
        if (TextUtils.isEmpty(mBaseUrl)) {
            mBaseUrl = App.getBaseUrl();
        }
        mAddStyle = intent.getStringExtra("addStyle");
        is4Pay = intent.getBooleanExtra(IS_4_PAY, false);
        // Defaults to true, so leaving out the extra keeps every http(s) link inside this page.
        openWithSelfWebView = intent.getBooleanExtra(OPEN_WITH_SELF_WEB_VIEW, true);
        openInitUrl = intent.getBooleanExtra("open_init_url", false);

        // 横屏打开的是游戏页面，不要标题栏
        if (intent.getBooleanExtra(SCREEN_ORIENTATION_LANDSCAPE, false)) {
            mHeadView.setVisibility(View.GONE);
        }
        initBrowserIcon(intent);
        initWebView();
        if (intent.getBooleanExtra("device", false)) {
            // 设备验证页：页面脚本以 context.verifyResult(status, message) 交回结果（LoginActivity 按请求码 1 接收）
            mWebView.addJavascriptInterface(new Object() {
                @JavascriptInterface
                public void verifyResult(int status, String message) {
                    runOnUiThread(() -> {
                        // JavaScript interface methods run off the UI thread, so setResult and
                        // finish are posted to it.
                        setResult(RESULT_OK, new Intent().putExtra("status", status).putExtra("message", message));
                        finish();
                    });
                }
            }, "context");
        }

        // Cookies are written before the load so the first request already carries them. Both
        // domains get them, because html content is loaded against the base url.
        if (intent.getBooleanExtra(IS_SET_COOKIE, false)) {
            syncCookie(mInitUrl);
            syncCookie(mBaseUrl);
        }

        // A url takes precedence over html; with neither, the page shows a toast and closes. For
        // example, an empty url with an html extra loads that html against mBaseUrl.
        if (!TextUtils.isEmpty(mInitUrl)) {
            mWebView.loadUrl(mInitUrl);
        } else if (!TextUtils.isEmpty(html)) {
            mWebView.loadDataWithBaseURL(mBaseUrl, html, "text/html", "utf-8", null);
        } else {
            AppUtil.showShortToast("链接地址为空");
            finish();
        }
    }

    private void initBrowserIcon(Intent intent) {
        // The button is hidden when there is no initial url, but IS_FORCE_SHOW_BROWSER overrides
        // all the other extras.
        boolean show = intent.getBooleanExtra(SHOW_BROWSER_ICON, true)
                && !intent.getBooleanExtra("EXTRA_NOT_SHOW_BROWSER_ICON", false)
                && !TextUtils.isEmpty(mInitUrl);
        if (intent.getBooleanExtra(IS_FORCE_SHOW_BROWSER, false) || show) {
            mHeadView.showBrowser();
        }
        mHeadView.addListener(s -> {
            // An empty or non-http current url falls back to mInitUrl, and openOutside ignores
            // that too if it is empty.
            String url = openInitUrl ? mInitUrl : mWebView.getUrl();
            if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
                url = mInitUrl;
            }
            openOutside(url);
        });
    }

    private void initWebView() {
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        try {
            // 带上应用标识，服务器据此识别原生客户端
            settings.setUserAgentString(settings.getUserAgentString() + " " + AppUtil.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Lets frames from other domains inside the page keep their cookies.
        CookieManager.getInstance().setAcceptThirdPartyCookies(mWebView, true);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Both overloads route to overrideUrl; platforms call the request form or the
                // string form depending on their version.
                return overrideUrl(request.getUrl().toString());
            }

            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return overrideUrl(url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgressBar.setVisibility(View.GONE);
                // The script runs after every finished page, including later navigations, not only
                // the first one.
                if (!TextUtils.isEmpty(mAddStyle)) {
                    view.evaluateJavascript(mAddStyle, null);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                mProgressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Titles that look like urls or paths are ignored, so the header keeps its
                // previous title instead of showing an address.
                if (!TextUtils.isEmpty(title) && !title.startsWith("http") && !title.contains("/")) {
                    mHeadView.setTitle(title);
                }
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser that is still pending is answered with null before the new one
                // replaces it, so the page's earlier request ends.
                if (mFileCallback != null) {
                    mFileCallback.onReceiveValue(null);
                }
                mFileCallback = filePathCallback;
                Intent chooser = new Intent(Intent.ACTION_GET_CONTENT);
                chooser.addCategory(Intent.CATEGORY_OPENABLE);
                chooser.setType("image/*");
                try {
                    startActivityForResult(Intent.createChooser(chooser, "选择图片"), REQUEST_FILE_CHOOSER);
                } catch (ActivityNotFoundException e) {
                    mFileCallback = null;
                    // Returning false tells the WebView that no chooser was shown, so the callback
                    // is dropped here as well.
                    return false;
                }
                return true;
            }
        });
    }

    /**
     * 返回 true 表示本页不加载该地址。
     */
    private boolean overrideUrl(String url) {
        // An empty url is claimed (true) so the WebView loads nothing.
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Example: with base a.com, initial b.com and OPEN_WITH_SELF_WEB_VIEW false, a link to
            // c.com opens outside and this page closes. A link to a.com stays in the page.
            if (!openWithSelfWebView && !isSameHost(url, mBaseUrl) && !isSameHost(url, mInitUrl)) {
                // 跳转到游戏厂商的页面，交给系统浏览器
                openOutside(url);
                finish();
                return true;
            }
            return false;
        }
        // mqqwpa://、weixin://、alipays:// 等由系统处理
        if (is4Pay || url.startsWith("mqqwpa://") || url.startsWith("weixin://") || url.startsWith("alipay")) {
            openOutside(url);
        }
        return true;
    }

    private static boolean isSameHost(String url, String other) {
        // Hosts are compared ignoring case; an empty url on either side counts as a different
        // host.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(other)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(Uri.parse(other).getHost());
    }

    private void openOutside(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppUtil.showShortToast("没有可以打开该链接的应用");
        }
    }

    /**
     * 登录 cookie 形如 "token=xx;JSESSIONID=yy"，逐项写到 url 所在的域。
     */
    private void syncCookie(String url) {
        // Only urls starting with "http" receive cookies, which also rules out null and empty
        // values.
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return;
        }
        String cookie = UserManager.getInstance().getCookie();
        if (TextUtils.isEmpty(cookie)) {
            return;
        }
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        for (String item : cookie.split(";")) {
            item = item.trim();
            // Blank segments, such as the one after a trailing ';', and segments without '=' are
            // skipped.
            if (!TextUtils.isEmpty(item) && item.contains("=")) {
                // path=/ makes each cookie apply to every path on that host.
                cookieManager.setCookie(url, item + "; path=/");
            }
        }
        // flush writes the cookies to persistent storage now rather than waiting for the next
        // automatic sync.
        cookieManager.flush();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILE_CHOOSER && mFileCallback != null) {
            // A cancelled pick or missing data yields null, which the WebView reads as no file
            // chosen.
            Uri uri = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            mFileCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            mFileCallback = null;
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no
        // history left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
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
            // Loading stops and the chrome client is detached before destroy, so no progress or
            // title callback reaches the activity's views afterwards.
            mWebView.stopLoading();
            mWebView.setWebChromeClient(null);
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
