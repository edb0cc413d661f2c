/*
 * Chooses a reachable base URL from a semicolon-separated domain list and finds which of several
 * chat URLs answers first. newPingTask splits and tidies the domain string on a new thread,
 * shuffles it and sets the first entry as the base URL. It then probes each domain in two passes
 * and delivers the winner to the consumer on the main thread. An empty result falls back to
 * ConstantManager's base URL, or to a network-check dialog. getFastestChatUrl probes all URLs in
 * parallel and reports only the first success. The single shared instance holds the chat-ping
 * subscriptions and the current dialog.
 */
package com.tencent.game.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;

import com.tencent.game.App;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.main.view.LBDialog;
import com.tencent.game.service.LoadDialogFactory;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.Serializable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.Response;

public class PingTaskManager {
    /**
     * Volatile so that a thread reading the instance outside the lock sees it fully built.
     */
    private static volatile PingTaskManager sInstance;
    /**
     * Receives each getFastestChatUrl subscription in its onSubscribe callback.
     */
    private final CompositeDisposable mDisposables = new CompositeDisposable();
    /**
     * Dialog built by netCheck; it is reset to null on dismiss so that a later failure can build a
     * new one.
     */
    private AlertDialog mNetCheckDialog;

    private PingTaskManager() {
    }


    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two threads that both saw null from building two instances.
     */
    public static PingTaskManager getInstance() {
        if (sInstance == null) {
            synchronized (PingTaskManager.class) {
                if (sInstance == null) {
                    sInstance = new PingTaskManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns true only for a 2xx status such as 200 or 204, so 404 gives false. Any IOException
     * gives false, including a malformed URL, a failed lookup or a 3-second connect or read
     * timeout.
     */
    private boolean hasUrlConnected(String url) {
        HttpURLConnection httpUrlConn;
        try {
            URL serverUrl = new URL(url);
            httpUrlConn = (HttpURLConnection) serverUrl.openConnection();
            httpUrlConn.setRequestProperty("User-Agent", "Test");
            httpUrlConn.setRequestProperty("Connection", "close");
            httpUrlConn.setConnectTimeout(3000);
            httpUrlConn.setReadTimeout(3000);
            httpUrlConn.connect();

            int code = httpUrlConn.getResponseCode();
            boolean result = code >= 200 && code <= 299;
            Log.d("PingTask", "hasUrlConnected - url: " + url + ", code: " + code);

            httpUrlConn.disconnect();
            return result;
        } catch (IOException e) {
            Log.e("PingTask", "Error checking internet connection", e);
        }
        Log.e("PingTask", "hasServerConnected: " + false);
        return false;
    }

    /**
     * 从配置的域名中选取一个可连通的域名
     */
    public void newPingTask(AppAdminBean appAdminBean, Context context, Stream.Consumer<AppAdminBean> consumer) {
        // Fails fast on the calling thread, before any thread starts, when the domain is null or
        // empty.
        if (TextUtils.isEmpty(appAdminBean.domain)) {
            throw new NullPointerException("domain is null when ping.");
        }

        // Holds this call's own subscription so that doFinally can dispose it.
        CompositeDisposable disposable = new CompositeDisposable();

        Disposable subscribe = Observable.just(appAdminBean.domain)
                .subscribeOn(Schedulers.newThread())
                .map(input -> {
                    List<String> needChoosePool = new ArrayList<>();
                    if (input.contains(";")) {
                        String[] split = input.split(";");
                        Collections.addAll(needChoosePool, split);
                    } else {
                        needChoosePool.add(input);
                    }
                    List<String> domainPool = new ArrayList<>();
                    for (String string : needChoosePool) {
                        string = string.trim();
                        // Only one trailing slash is cut, so "x//" becomes "x/".
                        if (string.endsWith("/")) {
                            string = string.substring(0, string.length() - 1);
                        }
                        domainPool.add(string);
                    }
                    return domainPool;
                })
                .flatMap(it -> {
                    // Shuffling changes both the probe order and the fallback domain from call to
                    // call.
                    Collections.shuffle(it);

                    // On an empty pool this get throws, and onErrorReturn turns that into "".
                    // Otherwise the first shuffled domain becomes the base URL before any probing
                    // happens.
                    String fallbackUrl = it.get(0);
                    App.setBaseUrl(fallbackUrl);

                    // first
                    for (String item : it) {
                        Log.d("PingTask", "checkUrl1: " + item);
                        boolean connected = hasUrlConnected(item + "/views/app_menu.json");
                        if (connected) {
                            return Observable.just(item);
                        }
                    }

                    // second
                    for (String item : it) {
                        Log.d("PingTask", "checkUrl2: " + item);
                        String url = item + "/views/app_menu.json";
                        CacheControl cacheControl = new CacheControl.Builder()
                                .noCache() //不使用缓存，全部走网络
                                .noStore() //不使用缓存，也不存储缓存
                                .noTransform()  //禁止转码
                                .build();
                        Request request = new Request.Builder()
                                .cacheControl(cacheControl)
                                .url(url)
                                .get()
                                .build();
                        try (Response response = App.getHttpClientForPingTask().newCall(request).execute()) {
                            int code = response.code();
                            if (code == 200 && response.body() != null) {
                                return Observable.just(item);
                            }
                        } catch (Exception e) {
                            Log.e("PingTask", "checkUrl2 error for " + item + ": " + e.getMessage());
                        }
                    }
                    // When both passes fail, the shuffled first domain is still returned, so the
                    // subscriber takes its non-empty branch.
                    return Observable.just(fallbackUrl);
                })
                .onErrorReturn(throwable -> {
                    Log.e("PingTask", "ERROR: throwable - " + throwable.getMessage());
                    return "";
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> {
                    LoadDialogFactory.getInstance().destroy(context);
                    disposable.dispose();
                })
                .subscribe(pingBean -> {
                    Log.d("PingTask", "choose domain: " + pingBean);
                    // An empty result tries ConstantManager's stored base URL. If that is empty
                    // too, the consumer is never called and netCheck runs instead.
                    if (!TextUtils.isEmpty(pingBean)) {
                        App.setBaseUrl(pingBean);
                        consumer.accept(appAdminBean);
                    } else {
                        String baseUrl = ConstantManager.getInstance().getBaseUrl(context);
                        if (!TextUtils.isEmpty(baseUrl)) {
                            App.setBaseUrl(baseUrl);
                            consumer.accept(appAdminBean);
                        } else {
                            netCheck(context);
                        }
                    }
                });

        disposable.add(subscribe);
    }

    private void netCheck(Context context) {
        // Builds a new dialog only when none exists or the last one is no longer showing, which
        // avoids stacking dialogs.
        if (mNetCheckDialog == null || !mNetCheckDialog.isShowing()) {
            mNetCheckDialog = new LBDialog.GoToNetCheckDialog(context).create();
            mNetCheckDialog.setOnDismissListener(dialog -> mNetCheckDialog = null);
        }
    }

    /**
     * Each URL is timed on its own new thread by a GET of /image/empty.png. The consumer gets only
     * the first domain with a positive time. If every request fails, the consumer is never called.
     */
    public void getFastestChatUrl(List<String> urls, Stream.Consumer<String> consumer) {
        Observable.fromIterable(urls)
                .subscribeOn(Schedulers.newThread())
                .flatMap(it -> {
                    final String singleUrl = it.toString();
                    // The start time is taken when the outer thread emits the URL, so thread
                    // start-up counts toward the measured time.
                    final long startTime = System.currentTimeMillis();

                    return Observable.just(singleUrl)
                            .subscribeOn(Schedulers.newThread())
                            .map(input -> {
                                String tempUrl = singleUrl + "/image/empty.png";
                                Request request = new Request.Builder()
                                        .url(tempUrl)
                                        .get()
                                        .build();
                                try {
                                    // Any response counts as success whatever its status; only an
                                    // exception gives -1. The body is closed to release the
                                    // connection.
                                    Response response = App.getSSLOkHttpClient().newCall(request).execute();
                                    if (response.body() != null) {
                                        response.body().close();
                                    }
                                    return new PingBean(singleUrl, System.currentTimeMillis() - startTime);
                                } catch (Exception e) {
                                    return new PingBean(singleUrl, -1);
                                }
                            });
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PingBean>() {
                    // Remembers the first success so that later results are ignored.
                    private PingBean mPingBean;

                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposables.add(d);
                    }

                    @Override
                    public void onNext(PingBean pingBean) {
                        // A request finishing within the same millisecond (time 0) is treated like
                        // a failure and skipped.
                        if (mPingBean == null && pingBean.getTime() > 0) {
                            mPingBean = pingBean;
                            consumer.accept(pingBean.getDomain());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Pairs a domain with its elapsed milliseconds, or -1 when the request threw.
     */
    private static class PingBean implements Serializable {
        private String domain;
        private long time;

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public PingBean(String domain, long time) {
            this.domain = domain;
            this.time = time;
        }
    }
}
