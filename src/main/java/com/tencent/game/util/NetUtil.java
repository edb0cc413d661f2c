/*
 * Static network helpers: connectivity checks through ConnectivityManager, an asynchronous
 * external IP lookup whose result is posted to the main thread, and a shortcut that closes the
 * current screen and opens wireless settings.
 */
package com.tencent.game.util;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.tencent.game.App;
import com.tencent.game.util.stream.Stream;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class NetUtil {
    /**
     * Throws so the class stays a static-only holder, even when reached through reflection.
     */
    private NetUtil() {
        throw new UnsupportedOperationException("cannot be instantiated");
    }

    /**
     * 判断网络是否已连接
     */
    public static boolean isConnected() {
        // Uses the application context, so callers need no Context of their own; returns false
        // when the service or an active network is missing.
        ConnectivityManager cm = (ConnectivityManager) App.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo ni = cm.getActiveNetworkInfo();
            return ni != null && ni.isConnected() && ni.getState() == NetworkInfo.State.CONNECTED;
        }
        return false;
    }


    /**
     * 判断当前网络是否是wifi
     */
    public static boolean isWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.getType() == ConnectivityManager.TYPE_WIFI;
    }

    /**
     * Requests an external IP service with 5-second connect and read timeouts and returns the Call
     * so the caller can cancel it. onResult runs on the main thread with the address. It gets an
     * empty string on network failure, a non-success response, or a body without the expected
     * marker.
     */
    public static Call fetchExternalIp(Stream.Consumer<String> onResult) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        OkHttpClient httpClient = new OkHttpClient.Builder().connectTimeout(5, TimeUnit.SECONDS)
                .readTimeout(5, TimeUnit.SECONDS)
                .build();
        Request request = new Request.Builder().url("http://myip.ipip.net").build();
        Call call = httpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                mainHandler.post(() -> onResult.accept(""));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String result = "";
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        result = response.body().string();
                    }
                } finally {
                    response.close();
                }

                String ip = "";
                try {
                    ip = result.trim().split("当前 IP：")[1].split("\\s")[0].trim();
                } catch (Exception ignored) {
                }
                // ip is reassigned above, so this final copy is what the posted lambda can
                // capture.
                String retVal = ip;
                mainHandler.post(() -> onResult.accept(retVal));
            }
        });
        return call;
    }

    /**
     * Finishes the current screen through ViewUtil before launching the settings activity from the
     * same context.
     */
    public static void openSetting(Context context) {
        ViewUtil.finish(context);
        context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
    }
}
