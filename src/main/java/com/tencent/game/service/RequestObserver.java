/*
 * Wraps RxJava observables and raw OkHttp calls so screens can send requests, show and dismiss a
 * LoadDialogFactory loading dialog, and get results or errors on the Android main thread. Most Rx
 * overloads pass defaults into one of two workers: the nine-argument buildRequest, or
 * buildRequest3, which buildRequest2 reaches by wrapping its onThrowable in an onThrowable3 that
 * returns hasToast. Both workers can first replay a cached JSON copy through a second callback.
 * They then skip the live callback when the fresh result serializes to the same MD5 as that cache.
 * The captcha loaders write the reply's Set-Cookie header into UserManager, and
 * buildRequestForVcode also shares the static retryCounter across calls.
 */
package com.tencent.game.service;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.game.App;
import com.tencent.game.R;
import com.tencent.game.exception.UniteException;
import com.tencent.game.util.AppUtil;
import com.tencent.game.util.FileUtil;
import com.tencent.game.util.StringUtil;
import com.tencent.game.util.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @about 封装request数据操作
 */

public class RequestObserver {

    /**
     * Converts each emitted value into what onMapNext receives; it runs inside Rx map after
     * observeOn, so on the main thread.
     */
    public interface map<T, R> {

        R apply(T t);
    }

    /**
     * Also a Stream.Consumer, so a callback can be handed to CacheManager.cacheHandler as is.
     */
    public interface onNext<T> extends Stream.Consumer<T> {

        void applyNoMap(T t) throws Exception;

        /**
         * Rethrows runtime exceptions unchanged and wraps checked ones in RuntimeException,
         * because Stream.Consumer.accept cannot declare checked exceptions.
         */
        @Override
        default void accept(T t) {
            try {
                applyNoMap(t);
            } catch (RuntimeException e) {
                throw e;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * An onNext whose method is onSuccess.
     */
    public interface RequestCallBack<T> extends onNext<T> {

        void onSuccess(T t);

        @Override
        default void applyNoMap(T t) {
            onSuccess(t);
        }
    }

    public interface onMapNext<R> {

        void apply(R t);
    }

    /**
     * Also a Stream.Consumer and an Rx Consumer. Being an Rx Consumer keeps implicit lambdas on the
     * onThrowable overloads rather than the Rx Consumer overload below.
     */
    public interface onThrowable extends Stream.Consumer<Throwable>, io.reactivex.functions.Consumer<Throwable> {

        void onError(Throwable t);

        @Override
        default void accept(Throwable t) {
            onError(t);
        }
    }

    /**
     * Same as onThrowable, under the name some callers use.
     */
    public interface onError extends onThrowable {
    }

    /**
     * Error callback with a boolean result; buildRequest2 wraps a plain onThrowable in one of
     * these that returns its hasToast flag.
     */
    public interface onThrowable3 {

        boolean onError(Throwable t);
    }


    /**
     * Shared by every buildRequestForVcode call and callback, so concurrent captcha loads count
     * together. Trace: each failure while the counter is below 5 increments it and retries, which
     * makes six attempts in all; the sixth failure resets it to 0 and gives up. Any success also
     * resets it to 0.
     */
    private static int retryCounter = 0;

    /**
     * The dialog is shown before subscribing and dismissed on both the success and the error path.
     * Errors go to ErrorUniteHandler with the context, and next is not called.
     */
    public static <T, R> void buildRequest(Observable<T> observable, onMapNext<R> next, map<T, R> map, Context context, String tip) {
        LoadDialogFactory.getInstance().build(context, tip);
        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(t -> map.apply(t))
                .subscribe(r -> {
                    LoadDialogFactory.getInstance().destroy(context);
                    next.apply(r);
                }, (Throwable e) -> {
                    LoadDialogFactory.getInstance().destroy(context);
                    ErrorUniteHandler.handler(e, context);
                });
    }

    private Gson gson;


    /**
     * 针对url做处理
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void buildRequestForVcode(Context context, String url, ImageView imageView, boolean isAppand) {
        // Results are posted back with Activity.runOnUiThread, so any other Context returns here
        // without sending a request.
        if (!(context instanceof Activity)) {
            return;
        }

        OkHttpClient client = App.getSSLOkHttpClient();
        Request.Builder builder = new Request.Builder();
        // Sends the current session cookie so the captcha image is tied to that session.
        builder.addHeader("Cookie", UserManager.getInstance().getCookie());
        Request request = builder.url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // An IO failure retries with the same arguments until the shared counter reaches
                // 5. After that it shows a toast, resets the counter and dismisses the dialog.
                if (retryCounter < 5) {
                    retryCounter++;
                    buildRequestForVcode(context, url, imageView, isAppand);
                } else {
                    retryCounter = 0;
                    ((Activity) context).runOnUiThread(() -> AppUtil.showShortToast("验证码加载失败"));
                    LoadDialogFactory.getInstance().destroy(context);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-200 reply retries only while retries remain. Once the counter is at 5, a
                // non-200 body falls through to the decode branch below.
                if (response.code() != 200 && retryCounter < 5) {
                    retryCounter++;
                    buildRequestForVcode(context, url, imageView, isAppand);
                } else {
                    retryCounter = 0;
                    // Decoding runs on OkHttp's callback thread. BitmapFactory yields null when
                    // the body is not a decodable image.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    String cookie = response.header("Set-Cookie");
                    // isAppand chooses between appending the JSESSION id from Set-Cookie to the
                    // stored cookie and replacing the stored cookie with it.
                    if (isAppand) {
                        UserManager.getInstance().appandJsessionId(cookie);
                    } else {
                        UserManager.getInstance().updateCookie(cookie);
                    }

                    ((Activity) context).runOnUiThread(() -> {

                        imageView.setImageBitmap(bitmap);
                        LoadDialogFactory.getInstance().destroy(context);
                        // Tapping the image reloads it with the same arguments. The placeholder
                        // and a dialog are shown until the next success or final failure dismisses
                        // the dialog.
                        imageView.setOnClickListener(view -> {
                            buildRequestForVcode(context, url, imageView, isAppand);
                            imageView.setImageResource(R.mipmap.valid_holder);
                            LoadDialogFactory.getInstance().build(context, "正在加载验证码", true);
                        });
                    });
                }
            }
        });
    }

    /**
     * 使用验证令牌Cookie加载验证码图片
     */
    public static void buildRequestForVcodeToken(Context context, String url, ImageView imageView, boolean isAppand) {
        // Same Activity requirement as buildRequestForVcode, but there is no retry: one failure
        // shows the toast.
        if (!(context instanceof Activity)) {
            return;
        }

        OkHttpClient client = App.getSSLOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", UserManager.getInstance().getVerToken());
        Request request = builder.url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ((Activity) context).runOnUiThread(() -> AppUtil.showShortToast("验证码加载失败"));
                LoadDialogFactory.getInstance().destroy(context);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Every reply, including non-200 ones, is decoded and its cookie stored.
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                String cookie = response.header("Set-Cookie");
                if (isAppand) {
                    UserManager.getInstance().appandJsessionId(cookie);
                } else {
                    UserManager.getInstance().setVerToken(cookie);
                }
                ((Activity) context).runOnUiThread(() -> {
                    imageView.setImageBitmap(bitmap);
                    LoadDialogFactory.getInstance().destroy(context);
                    imageView.setOnClickListener(view -> {
                        // The tap-to-reload path goes through buildRequestForVcodeToken, so
                        // reloads send getVerToken() and, when isAppand is false, store the reply
                        // with setVerToken.
                        buildRequestForVcodeToken(context, url, imageView, isAppand);
                        imageView.setImageResource(R.mipmap.valid_holder);
                        LoadDialogFactory.getInstance().build(context, "正在加载验证码", true);
                    });
                });
            }
        });

    }


    /**
     * The body is read on OkHttp's thread. consumer runs on the UI thread only when the context is
     * an Activity; otherwise the body is dropped. exceptionConsumer runs on OkHttp's thread, not
     * the UI thread.
     */
    public static void buildRequest(Context activity, String url, Stream.Consumer<String> consumer, Stream.Consumer<Exception> exceptionConsumer) {
        OkHttpClient client = App.getSSLOkHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.addHeader("Cookie", UserManager.getInstance().getCookie());
        Request request = builder.url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                exceptionConsumer.accept(e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                if (activity instanceof Activity) {
                    ((Activity) activity).runOnUiThread(() -> {
                        consumer.accept(body);
                    });
                }
            }
        });
    }


    /**
     * 停止循环请求
     */
    public static void stopAllIntervalRequest() {
        LotteryManager.getInstance().stopRequest();
    }


    /**
     * 无进度的加载，带Map转换
     *
     * @param observable
     * @param next
     * @param map
     * @param <T>
     */
    public static <T, R> void buildRequest(Observable<T> observable, onMapNext<R> next, map<T, R> map) {
        // Errors are only logged under NET_STATUS: no dialog is involved and next is not called.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(t -> map.apply(t))
                .subscribe(next::apply, e -> {
                    Log.i("NET_STATUS", "当前网络质量差");
                });
    }

    /**
     * 用于无Map转换处理数据
     *
     * @param observable
     * @param next
     * @param <T>
     */
    public static <T> void buildRequest(Observable<T> observable, onNext<T> next) {
        // Only UniteException errors reach ErrorUniteHandler (without a context); any other error
        // is dropped.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::applyNoMap,
                        (Throwable e) -> {
                            if (e instanceof UniteException) {
                                ErrorUniteHandler.handler(e);
                            }
                        });
    }


    /**
     * No dialog and no ErrorUniteHandler: every error goes straight to throwable.
     */
    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, onThrowable throwable) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::applyNoMap,
                        throwable::onError
                );
    }


    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, onThrowable throwable, Context context, String tip) {
        buildRequest(observable, next, null, throwable, context, null, null, tip, true);
    }

    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, onThrowable throwable, Context context, boolean showLoading) {
        buildRequest(observable, next, null, throwable, context, null, null, "", showLoading);
    }

    /**
     * Same as the onThrowable overload above, for callers that pass an Rx Consumer (e.g. with a
     * RequestCallBack).
     */
    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, io.reactivex.functions.Consumer<Throwable> throwable, Context context, boolean showLoading) {
        // Adapts an Rx Consumer to onThrowable. A null consumer leaves ErrorUniteHandler as the
        // only error path, and an exception thrown by the consumer is printed.
        buildRequest(observable, next, null, e -> {
            if (throwable != null) {
                try {
                    throwable.accept(e);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }, context, null, null, "", showLoading);
    }

    /**
     * 用于有进度的加载
     *
     * @param observable
     * @param next
     * @param context
     * @param <T>
     */
    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, Context context, String tip) {
        // No error callback, though the worker still passes errors to ErrorUniteHandler.
        buildRequest(observable, next, null, null, context, null, null, tip, true);
    }

    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, Context context, String tip, boolean showLoading) {
        buildRequest(observable, next, null, null, context, null, null, tip, showLoading);
    }


    /**
     * The arguments are swapped on the way in: adapter receives the live result, while next
     * receives the cached replay.
     */
    public static <T> void buildRequest(Observable<T> observable, String cacheKey, TypeToken<T> token, onNext<T> next, onNext<T> adapter, onThrowable throwable, Context context, String tip) {
        buildRequest(observable, adapter, next, throwable, context, cacheKey, token, tip, true);
    }


    /**
     * next2 marks caching. The cache stored under cacheKey is parsed with token and handed to
     * next2 synchronously, before the subscription, so cached data shows first. token must be
     * non-null whenever the cache is non-empty. Any failure while reading or parsing is printed
     * and skipped.
     */
    public static <T> void buildRequest(Observable<T> observable, onNext<T> next, onNext<T> next2, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String tip, boolean showLoading) {
        if (showLoading)
            LoadDialogFactory.getInstance().build(context, tip);

        String json = "";

        if (next2 != null) {
            try {
                json = FileUtil.getCache(context, cacheKey, 0);
                if (!TextUtils.isEmpty(json)) {
                    Type type = token.getType();
                    next2.applyNoMap(new Gson().fromJson(json, type));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        // Effectively final copy of json for the lambda; it stays "" when next2 is null or no
        // cache exists.
        String json2 = json;

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            if (showLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }

            if (next2 != null) {
                try {
                    if (t == null) {
                        return;
                    }
                    String s = new Gson().toJson(t);
                    // Equal MD5s mean the cached replay already showed this data, so next is
                    // skipped and the cache is not rewritten. With an empty cache, json2 is "", so
                    // any fresh result differs: next runs and the cache is written.
                    if (StringUtil.md5(s).equals(StringUtil.md5(json2))) {

                    } else {
                        next.applyNoMap(t);
                        FileUtil.setCache(new Gson().toJson(t), context, cacheKey, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                // Without caching, next always runs; an exception it throws is printed instead of
                // going to the error callback.
                try {
                    next.applyNoMap(t);
                } catch (Exception e) {
                    e.printStackTrace();

                }

            }
        }, e -> {
            if (showLoading) {
                LoadDialogFactory.getInstance().destroy(context);
            }

            // The global handler runs first, then the caller's callback. The callback is skipped
            // when the message contains "html": a message such as "<html>..." is filtered out,
            // while a null or empty message still reaches it.
            ErrorUniteHandler.handler(e, context);

            if (throwable != null) {
                if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("html")) {
                    throwable.onError(e);
                }

            }

        });


    }

    public static <T> void buildRequest2(Observable<T> observable, onNext<T> next, onThrowable throwable, Context context, String tip, boolean cancel) {
        // The same argument is passed for showLoading and isCancel, and cancel becomes hasToast.
        buildRequest2(observable, next, null, throwable, context, null, null, tip, true, true, cancel);
    }

    public static <T> void buildRequest2(Observable<T> observable, onNext<T> next, Context context, String tip, boolean cancel) {
        buildRequest2(observable, next, null, null, context, null, null, tip, true, true, cancel);
    }


    /**
     * 用于有进度的加载
     *
     * @param observable
     * @param next
     * @param throwable
     * @param context
     * @param <T>
     */
    public static <T> void buildRequest2(Observable<T> observable, onNext<T> next, onThrowable throwable, Context context, String tip) {
        buildRequest2(observable, next, null, throwable, context, null, null, tip, true, true);
    }

    public static <T> void buildRequest2(Observable<T> observable, onNext<T> next, onNext<T> next2, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String tip, boolean showLoading, boolean isCancel) {
        // hasToast defaults to true.
        buildRequest2(observable, next, next2, throwable, context, cacheKey, token, tip, showLoading, isCancel, true);
    }


    public static <T> void buildRequest2(Observable<T> observable, onNext<T> next, onNext<T> next2, onThrowable throwable, Context context, String cacheKey, TypeToken<T> token, String tip, boolean showLoading, boolean isCancel, boolean hasToast) {
        // The wrapper returns hasToast, which buildRequest3 also passes to ErrorUniteHandler
        // itself.
        buildRequest3(observable, next, next2, e -> {
            if (throwable != null) {
                throwable.onError(e);
            }
            return hasToast;
        }, context, cacheKey, token, tip, showLoading, isCancel, hasToast);
    }


    public static <T> void buildRequest3(Observable<T> observable, onNext<T> next, onThrowable3 throwable, Context context, String tip) {
        buildRequest3(observable, next, null, throwable, context, null, null, tip, true, true, true);
    }


    /**
     * Unlike buildRequest, the dialog comes from build with isCancel, and the caller's callback
     * runs before ErrorUniteHandler, which receives hasToast.
     */
    public static <T> void buildRequest3(Observable<T> observable, onNext<T> next, onNext<T> next2, onThrowable3 throwable, Context context, String cacheKey, TypeToken<T> token, String tip, boolean showLoading, boolean isCancel, boolean hasToast) {
        if (showLoading) {
            LoadDialogFactory.getInstance().build(context, tip, isCancel, false);
        }
        String json = "";

        if (next2 != null) {//有缓存数据
            try {
                // Same cache replay as the nine-argument buildRequest: the parsed cache reaches
                // next2 before the subscription starts.
                json = FileUtil.getCache(context, cacheKey, 0);
                if (!TextUtils.isEmpty(json)) {
                    Type type = token.getType();
                    next2.applyNoMap(new Gson().fromJson(json, type));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        String json2 = json;

        observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(t -> {
            if (showLoading) {
                // Dismissal passes isCancel, matching the build call above.
                LoadDialogFactory.getInstance().destroy(context, isCancel);
            }

            if (next2 != null) {
                try {
                    if (t == null) {
                        return;
                    }
                    String s = new Gson().toJson(t);
                    // Same MD5 comparison as in buildRequest: an unchanged result skips next and
                    // the cache write.
                    if (StringUtil.md5(s).equals(StringUtil.md5(json2))) {

                    } else {
                        next.applyNoMap(t);
                        FileUtil.setCache(new Gson().toJson(t), context, cacheKey, 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {
                try {
                    next.applyNoMap(t);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, e -> {
            if (showLoading) {
                LoadDialogFactory.getInstance().destroy(context, isCancel);
            }
            // Same "html" message filter as buildRequest, but the caller's callback runs before
            // the global handler.
            if (throwable != null) {
                if (TextUtils.isEmpty(e.getMessage()) || !e.getMessage().contains("html")) {
                    throwable.onError(e);
                }
            }
            ErrorUniteHandler.handler(e, context, hasToast);
        });

    }
}
