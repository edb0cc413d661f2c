/*
 * Resets a forgotten password. refreshValidCode downloads the captcha with OkHttp, sending the
 * current session cookie. It stores any session cookie the response sets and hands the decoded
 * bitmap to the view on the UI thread. userFindPwdSave checks the inputs, reads the system config
 * to decide whether to hash the password, and submits. Because the captcha is checked against the
 * session, an image must be fetched before submitting, and a failed submit asks the view to
 * refresh it.
 */
package com.tencent.game.user.login.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.game.App;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.Api;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.service.RequestObserver;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.UserManager;
import com.tencent.game.user.login.contract.ForgetPwdContract;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.ViewUtil;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 找回密码：验证码图片和会话 Cookie 绑定，提交时服务器用同一会话校验验证码。
 */
public class ForgetPwdImpl implements ForgetPwdContract.Presenter {

    /**
     * Given at construction; the constructor registers this presenter with the view so each holds
     * the other.
     */
    private ForgetPwdContract.View mView;

    public ForgetPwdImpl(ForgetPwdContract.View view) {
        mView = view;
        mView.setPresenter(this);
    }

    @Override
    public void refreshValidCode() {
        // The cast requires the view's context to be an Activity; any other Context throws
        // ClassCastException here. The activity is needed for the loading dialog and
        // runOnUiThread.
        Activity activity = (Activity) mView.getMainContext();
        LoadDialogFactory.getInstance().build(activity, "正在加载验证码");
        // The timestamp keeps each request unique so no cached image is reused.
        String url = App.getBaseUrl() + "/v/vCode?t=" + System.currentTimeMillis();
        Request request = new Request.Builder()
                .addHeader("Cookie", UserManager.getInstance().getCookie())
                .url(url)
                .build();
        // OkHttp calls back on a background thread, so every UI step below is posted with
        // runOnUiThread.
        App.getSSLOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                activity.runOnUiThread(() -> {
                    LoadDialogFactory.getInstance().destroy(activity);
                    AppUtil.showShortToast("验证码加载失败");
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Stays null on a non-success status, a missing body, or a stream BitmapFactory
                // cannot decode; all three end in the failure toast.
                Bitmap bitmap = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    }
                    // 验证码记在会话里，保存会话 id（保留已有的登录 token）
                    String cookie = response.header("Set-Cookie");
                    if (!TextUtils.isEmpty(cookie)) {
                        UserManager.getInstance().appandJsessionId(cookie);
                    }
                } finally {
                    // The finally block closes the response even if decoding throws, which frees
                    // the connection.
                    response.close();
                }
                // An effectively final copy, needed because the lambda cannot capture the
                // reassigned variable.
                Bitmap result = bitmap;
                activity.runOnUiThread(() -> {
                    // If the activity is closing, only the loading dialog is removed and the view
                    // is not touched.
                    if (activity.isFinishing()) {
                        LoadDialogFactory.getInstance().destroy(activity);
                        return;
                    }
                    if (result == null) {
                        LoadDialogFactory.getInstance().destroy(activity);
                        AppUtil.showShortToast("验证码加载失败");
                        return;
                    }
                    // view 负责关闭加载框
                    mView.setVcode(result);
                });
            }
        });
    }

    @Override
    public void userFindPwdSave(String account, String password, String validCode) {
        if (TextUtils.isEmpty(account)) {
            AppUtil.showShortToast("请输入账号");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            AppUtil.showShortToast("请输入新密码");
            return;
        }
        // Returns without its own message; any feedback comes from checkPasswordComplexity.
        if (!StringUtil.checkPasswordComplexity(mView.getMainContext(), password, false)) {
            return;
        }
        if (TextUtils.isEmpty(validCode)) {
            AppUtil.showShortToast("请输入验证码");
            return;
        }
        // The config arrives in a callback, so the request is built and sent only inside it.
        ConstantManager.getInstance().getSystemConfig(mView.getMainContext(), systemConfig -> {
            // 与登录一致：userPasswordType 为 "0" 时密码以 md5 提交
            boolean isMd5 = systemConfig != null && "0".equals(systemConfig.userPasswordType);
            // A userPasswordType of "0" sends the md5 of the password. A null config or any other
            // value sends the plain text.
            String pwd = isMd5 ? StringUtil.md5(password) : password;
            // On success, confirming the dialog finishes the screen.
            RequestObserver.buildRequest(RetrofitFactory.get(Api.class).userFindPwdSave(account, pwd, validCode),
                    response -> new LBDialog.BuildMessage(mView.getMainContext()).creat("密码已重置，请使用新密码登录", "提示", "确定",
                            null, null, null, dialog -> ViewUtil.finish(mView.getMainContext())),
                    throwable -> {
                        // Every failure triggers a refresh, so the next attempt uses a captcha
                        // from a new image.
                        mView.refreshCode();
                    }, mView.getMainContext(), "提交中...");
        });
    }

    /**
     * Both lifecycle hooks are empty; the presenter keeps no state that needs setup or release.
     */
    @Override
    public void onCreate() {

    }

    @Override
    public void onDestroy() {

    }
}
