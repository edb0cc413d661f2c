/*
 * Unchecked exception for screens that cannot continue because loaded data is missing, with a
 * static helper that shows one shared toast message.
 */
package com.tencent.game.util;

import android.content.Context;

/**
 * 因网络数据缺失或不完整导致页面无法继续时的异常，{@link #showMsg(Context)} 给用户统一的提示。
 */
public class NetworkCauseException extends RuntimeException {

    private static final String MESSAGE = "网络异常，数据加载不完整，请稍后重试";

    /**
     * 弹出统一的网络异常提示，context 为 null 时不提示。
     */
    public static void showMsg(Context context) {
        ToastUtils.showShortToast(context, MESSAGE);
    }
}
