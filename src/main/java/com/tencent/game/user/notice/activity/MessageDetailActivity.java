/*
 * Shows one message in a detail screen, chosen by the "pass_type" extra: type 1 reads a
 * PushMessage, any other value reads a Notice, and a missing payload closes the screen. Both paths
 * set title and time, put the body text in copyNote and call showContent to render it as HTML in
 * the WebView. For notice types 7 and 9 the body is JSON holding a default text plus per-level
 * variants, and rendering waits for a user info callback. copyNote is also what copy puts on the
 * clipboard, and mMessageId is what delete sends to the server.
 */
package com.tencent.game.user.notice.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.base.BaseActivity;
import com.tencent.game.entity.Notice;
import com.tencent.game.entity.PushMessage;
import com.tencent.game.entity.RechNoticeEntity;
import com.tencent.game.service.Api;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.Router;
import com.tencent.game.service.UserManager;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.view.LoadMoreListView;

import java.util.Objects;

public class MessageDetailActivity extends BaseActivity {
    public final static String DATA = "MessageDetailActivity.data";
    private LoadMoreListView mListView;
    private TextView mEmptyLayout;
    /**
     * Body last handed to the WebView; showContent rewrites it in place, so copy puts the
     * rewritten HTML, not the raw message text, on the clipboard.
     */
    String copyNote;
    WebView webView;
    private String mMessageId;
    private int type;
    //推送的实体类
    PushMessage pushMessage;
    //公告的实体类
    Notice noticeMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newest_message_detail);
        TextView mTvTitle = (TextView) findViewById(R.id.messageTitle);
        TextView mTvTime = (TextView) findViewById(R.id.messageTime);
        webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(mWebViewClient);
        // Defaults to 0 when the extra is absent, which takes the notice branch below.
        type = getIntent().getIntExtra("pass_type", 0);
        if (type == 1) {
            pushMessage = (PushMessage) getIntent().getSerializableExtra(DATA);
            if (pushMessage == null) {
                finish();
                return;
            }
            mTvTitle.setText(pushMessage.getMessageTitle());
            // Push times are formatted to the second here, while the notice time is shown exactly
            // as received.
            mTvTime.setText(StringUtil.getStringDate(pushMessage.getAddTime(), "yyyy-MM-dd HH:mm:ss"));
            mMessageId = (pushMessage.getId() + "");
            copyNote = pushMessage.getMessageContent();
            showContent();

        } else {

            noticeMessage = (Notice) getIntent().getSerializableExtra(DATA);
            if (noticeMessage == null) {
                finish();
                return;
            }
            mTvTitle.setText(noticeMessage.getNoticeTitle());
            mTvTime.setText(noticeMessage.getAddTime());
            copyNote = noticeMessage.getNoticeContent();
            // These two types carry JSON rather than HTML: it is parsed into a RechNoticeEntity
            // whose default content is used unless a sub entry's key equals the user's level.
            if (noticeMessage.getNoticeType() == 7 || noticeMessage.getNoticeType() == 9) {
                RechNoticeEntity rechNoticeEntity = new Gson().fromJson(noticeMessage.getNoticeContent(), RechNoticeEntity.class);
                if (rechNoticeEntity != null) {
                    copyNote = rechNoticeEntity.getDefaultContent();
                    // Nothing is rendered until this callback runs, so the WebView stays blank
                    // until user info arrives; since the loop does not break, the last matching
                    // sub entry in list order wins.
                    UserManager.getInstance().getUserInfo(null, null, userInfoV0 -> {
                        if (rechNoticeEntity.getSubList() != null && rechNoticeEntity.getSubList().size() > 0) {
                            for (RechNoticeEntity.SubList subList : rechNoticeEntity.getSubList()) {
                                if (TextUtils.equals(subList.getSubKey(), userInfoV0.getUserInfo().getHyLevel())) {
                                    copyNote = subList.getNoticeContent();
                                }
                            }
                        }
                        showContent();
                    });
                } else {
                    // When parsing yields null the raw notice content is rendered as is.
                    showContent();
                }
            } else {
                copyNote = noticeMessage.getNoticeContent();
                showContent();
            }
            mMessageId = (noticeMessage.getId() + "");
            // The delete button is hidden for notices, so delete only ever runs for push messages.
            findViewById(R.id.btn_delete).setVisibility(View.GONE);
        }
    }


    private void showContent() {
        // The page is loaded with a null base URL, so root-relative image paths would not resolve;
        // they are prefixed with the app base URL, e.g. src="/img/a.png" becomes
        // src="<base>/img/a.png". Only double-quoted src attributes are rewritten.
        if (copyNote.contains("src=\"/")) {
            copyNote = copyNote.replace("src=\"/", "src=\"" + App.getBaseUrl() + "/");
        }
        webView.loadDataWithBaseURL(null, copyNote, "text/html", "UTF-8", null);
    }

    public void close(View view) {
        finish();
    }

    public void copy(View view) {
        // requireNonNull below throws if the clipboard service is not available.
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("消息详情", copyNote);
        // 将ClipData内容放到系统剪贴板里。
        Objects.requireNonNull(cm).setPrimaryClip(mClipData);
        AppUtil.showShortToast("复制成功");
    }

    /**
     * Every link tapped inside the page is passed to Router, and returning true keeps the WebView
     * from navigating itself.
     */
    private WebViewClient mWebViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Router.startActivity(mContext, url);
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Certificate errors abort the load instead of proceeding.
            handler.cancel();
        }
    };

    /**
     * Sends mMessageId to removePushMessage; only on success does it show a toast and close the
     * screen.
     */
    public void delete(View view) {
        RequestObserver.buildRequest(RetrofitFactory.get(Api.class).removePushMessage(mMessageId)
                , result -> {
                    AppUtil.showShortToast("删除成功");
                    finish();
                }, view.getContext(), "正在删除中...");
    }
}
