/*
 * Loads the remote configuration bean, and keeps no state between calls. configUrl builds the
 * address. fetch makes a blocking OkHttp call on the io scheduler. loadConfig then delivers the
 * parsed bean or the error on the main thread. fetch turns every failure into an IOException, so
 * the single error callback covers them all: a non-2xx status, a missing body, unparsable json, a
 * null bean or an empty domain. The holder class creates the singleton lazily.
 */
package com.tencent.game.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonParseException;
import com.tencent.game.App;
import com.tencent.game.BuildConfig;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.util.stream.Stream;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 云端配置（AppAdminBean：可用域名、访问码、展示模式开关、版本信息）加载。
 * <p>
 * 配置地址取自系统属性 {@value #CONFIG_URL_PROPERTY}（每次加载时读取），没有设置时为
 * BuildConfig.DOMAIN + "/config/{code}.json"；地址中的 "{code}" 替换为配置名（渠道代码）。
 * 返回体为 AppAdminBean 的 json，domain 不能为空。
 */
public class ConfigLoader {
    private static final String TAG = "ConfigLoader";
    public static final String CONFIG_URL_PROPERTY = "app.config.url";
    private static final String DEFAULT_PATH = "/config/{code}.json";

    private ConfigLoader() {
    }

    public static ConfigLoader getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 异步加载，结果在主线程回调；两个回调都可以为 null
     */
    public void loadConfig(Context context, String code, Stream.Consumer<AppAdminBean> onConfig, Stream.Consumer<Throwable> onError) {
        // The URL is resolved on the calling thread before the Observable is built, so a property
        // change after this call does not affect this load; the same string is reused in the
        // warning log.
        String url = configUrl(code);
        // fromCallable runs fetch only on subscription; the Disposable returned by subscribe is
        // not kept, so this load cannot be cancelled and its callbacks fire whenever it finishes.
        Observable.fromCallable(() -> fetch(url))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    if (onConfig != null) {
                        onConfig.accept(bean);
                    }
                }, e -> {
                    Log.w(TAG, "load config failed: " + url, e);
                    if (onError != null) {
                        onError.accept(e);
                    }
                });
    }

    static String configUrl(String code) {
        String url = System.getProperty(CONFIG_URL_PROPERTY);
        if (TextUtils.isEmpty(url)) {
            url = BuildConfig.DOMAIN + DEFAULT_PATH;
        }
        // A null code falls back to App.getCode(), and every occurrence of "{code}" is replaced,
        // e.g. code "a1" with the default path gives BuildConfig.DOMAIN + "/config/a1.json".
        return url.replace("{code}", code == null ? App.getCode() : code);
    }

    private AppAdminBean fetch(String url) throws IOException {
        Request request = new Request.Builder().url(url).build();
        // try-with-resources closes the response, and with it the body, on every path including
        // the IOExceptions thrown below.
        try (Response response = App.getHttpClientForPingTask().newCall(request).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            AppAdminBean bean;
            try {
                // body.string() reads the whole body at once; Gson returns null for an empty body,
                // which the domain check below then rejects.
                bean = RetrofitFactory.buildGson().fromJson(body.string(), AppAdminBean.class);
            } catch (JsonParseException e) {
                throw new IOException("bad config json: " + url, e);
            }
            if (bean == null || TextUtils.isEmpty(bean.domain)) {
                throw new IOException("config without domain: " + url);
            }
            return bean;
        }
    }

    /**
     * The nested holder defers creating the instance until the first getInstance call, and JVM
     * class initialization makes sure it is created once.
     */
    private static class Holder {
        private static final ConfigLoader INSTANCE = new ConfigLoader();
    }
}
