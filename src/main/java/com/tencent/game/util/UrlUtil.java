/*
 * Turns relative or scheme-less addresses into absolute ones based on App.getBaseUrl(). Empty
 * input returns the base itself.
 */
package com.tencent.game.util;

import android.text.TextUtils;

import com.tencent.game.App;

/**
 * 地址工具
 */
public class UrlUtil {

    /**
     * 补全相对地址：http(s):// 开头的原样返回，"//host/..." 补 http:，其他接在 App.getBaseUrl() 后面
     */
    public static String fixBaseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return App.getBaseUrl();
        }
        String value = url.trim();
        if (value.startsWith("http://") || value.startsWith("https://")) {
            return value;
        }
        if (value.startsWith("//")) {
            return "http:" + value;
        }
        String base = App.getBaseUrl() == null ? "" : App.getBaseUrl();
        if (base.endsWith("/")) {
            base = base.substring(0, base.length() - 1);
        }
        return value.startsWith("/") ? base + value : base + "/" + value;
    }
}
