/*
 * Turns request errors into user-facing toasts. The three-argument handler checks cases in a fixed
 * order. Null and already-handled errors stop early. UniteException codes come next, and the
 * invalid-login code acts even when toasts are off. Only then are network exception types mapped
 * to fixed messages. messageOf reduces server error texts, including html pages, to something
 * short enough for a toast.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.game.exception.AlreadyHandledException;
import com.tencent.game.exception.UniteException;
import com.tencent.game.util.AppUtil;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

/**
 * 统一错误处理：提示错误信息，并处理需要客户端动作的错误码。
 */
public class ErrorUniteHandler {
    private static final String TAG = "ErrorUniteHandler";

    /**
     * 登录失效
     */
    public static final String TOKEN_INVALID = "UC/TOKEN_INVALID";

    public static void handler(Throwable e) {
        handler(e, null, true);
    }

    public static void handler(Throwable e, Context context) {
        handler(e, context, true);
    }

    /**
     * @param hasToast 是否提示错误信息（登录失效的处理不受影响）
     */
    public static void handler(Throwable e, Context context, boolean hasToast) {
        if (e == null) {
            return;
        }
        // Every non-null error is logged before any filtering, including the ones swallowed below.
        Log.w(TAG, "request error", e);
        // 页面已经关闭时不再提示
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // Only the local flag changes; token invalidation below still runs for a finishing
            // page.
            hasToast = false;
        }
        // 返回体解析失败，转换器已记录
        if (e instanceof AlreadyHandledException) {
            return;
        }
        if (e instanceof UniteException) {
            UniteException ue = (UniteException) e;
            if (TOKEN_INVALID.equals(ue.getCode())) {
                // 多个请求同时失效时只处理第一次（loginFail 会清空 cookie）
                if (!TextUtils.isEmpty(UserManager.getInstance().getCookie())) {
                    AppUtil.showShortToast(TextUtils.isEmpty(ue.getMessage()) ? "登录已失效，请重新登录" : ue.getMessage());
                    UserManager.getInstance().loginFail();
                }
                return;
            }
            if (hasToast) {
                AppUtil.showShortToast(messageOf(ue));
            }
            return;
        }
        // Errors that are not UniteException produce nothing at all when toasts are off.
        if (!hasToast) {
            return;
        }
        // The specific IOException subclasses must be tested before the generic IOException
        // branch, otherwise they would all get its message.
        if (e instanceof SocketTimeoutException) {
            AppUtil.showShortToast("网络连接超时，请稍后再试");
        } else if (e instanceof UnknownHostException || e instanceof ConnectException) {
            AppUtil.showShortToast("网络连接异常，请检查网络");
        } else if (e instanceof HttpException) {
            AppUtil.showShortToast("服务器繁忙(HTTP " + ((HttpException) e).code() + ")");
        } else if (e instanceof IOException) {
            AppUtil.showShortToast("网络连接异常，请稍后再试");
        } else if (!TextUtils.isEmpty(e.getMessage())) {
            AppUtil.showShortToast(e.getMessage());
        }
    }

    /**
     * 错误页（html）只取 title，空消息用错误码
     */
    private static String messageOf(UniteException e) {
        String message = e.getMessage();
        if (TextUtils.isEmpty(message)) {
            return e.getCode();
        }
        int start = message.indexOf("<title>");
        int end = message.indexOf("</title>");
        // Example: "<html><title> Bad Gateway </title>" yields "Bad Gateway"; 7 is the length of
        // "<title>".
        if (start > -1 && end > start) {
            return message.substring(start + 7, end).trim();
        }
        // An html body without a usable title falls back to the code, e.g. "服务器繁忙(HTTP 502)".
        if (message.contains("html")) {
            return "服务器繁忙(" + e.getCode() + ")";
        }
        return message;
    }
}
