/*
 * Builds Retrofit service proxies and caches one per interface class, rebuilding it when App's
 * base URL changes. When App has no base URL, the domain from BeanUtil.autoGeneral() is used. If
 * building fails, that domain is used instead and written back as the base URL. Also supplies the
 * shared Gson setup, a TLSv1.2-only SSLSocketFactory over the system trust store, and a converter
 * that returns raw response bodies as String. A ybcsid value parsed from the saved cookie can be
 * prepended to UserManager's cookie.
 */
package com.tencent.game.service;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.tencent.game.App;
import com.tencent.game.entity.AppAdminBean;
import com.tencent.game.entity.cp.GameOfficialConfig;
import com.tencent.game.gson.DateTypeAdapter;
import com.tencent.game.gson.GameOfficialConfigAdapter;
import com.tencent.game.service.sconverter.SConvertFactory;
import com.tencent.game.util.BeanUtil;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.InetAddress;
import java.net.Socket;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * @about 适配https
 */

public class RetrofitFactory {
    /**
     * Pairs a built proxy with the base URL it was built for, so get can tell when it is stale.
     */
    static class UrlApi {
        Object obj;
        String url;
    }


    /**
     * WeakHashMap keys let an entry go once its interface class is no longer strongly reachable.
     */
    private static final Map<Class, UrlApi> sApiCache = new WeakHashMap<>();

    public static <T> T get(Class<T> clazz) {
        UrlApi urlApi = sApiCache.get(clazz);
        // A cached proxy is reused only while its stored URL equals the current App.getBaseUrl();
        // any change rebuilds it.
        if (urlApi == null || !urlApi.url.equals(App.getBaseUrl())) {
            urlApi = new UrlApi();
            Retrofit.Builder builder = new Retrofit.Builder();
            SConvertFactory factory = SConvertFactory.create(buildGson());
            TLSSocketFactory sslSocketFactory = new TLSSocketFactory();
            OkHttpClient client = App.getSSLOkHttpClient();
            try {
                String domain;
                // With an empty base URL the proxy targets the autoGeneral domain, but url stores
                // the empty base URL, so the entry keeps matching while the base URL stays empty.
                if (TextUtils.isEmpty(App.getBaseUrl())) {
                    AppAdminBean autoGeneral = BeanUtil.autoGeneral();
                    domain = autoGeneral.domain;
                } else {
                    domain = App.getBaseUrl();
                }
                // Retrofit asks converter factories in the order they were added.
                // StringConverterFactory therefore handles String return types, and every other
                // type goes to the SConvertFactory built from buildGson.
                urlApi.obj = builder//
                        .baseUrl(domain)
                        .client(client)
                        .addConverterFactory(StringConverterFactory.create())
                        .addConverterFactory(factory)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(clazz);
                urlApi.url = App.getBaseUrl();
                sApiCache.put(clazz, urlApi);
            } catch (Exception e) {
                // If building fails, for example because Retrofit rejects the base URL, the proxy
                // is rebuilt on the autoGeneral domain. That domain is stored in App, so later
                // calls match the cache.
                e.printStackTrace();
                builder = new Retrofit.Builder();
                urlApi.obj = builder//
                        .baseUrl(BeanUtil.autoGeneral().domain)
                        .client(client)
                        .addConverterFactory(StringConverterFactory.create())
                        .addConverterFactory(factory)
                        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                        .build()
                        .create(clazz);
                App.setBaseUrl(BeanUtil.autoGeneral().domain);
                urlApi.url = App.getBaseUrl();
                sApiCache.put(clazz, urlApi);
            }
        }
        // Unchecked cast; obj was created by Retrofit for this same clazz.
        return (T) urlApi.obj;
    }


    /**
     * Serializes nulls, registers custom adapters for Date and GameOfficialConfig, and parses
     * leniently.
     */
    public static Gson buildGson() {
        Gson gson = new GsonBuilder()//
                .serializeNulls()
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .registerTypeAdapter(GameOfficialConfig.class, new GameOfficialConfigAdapter())
                .setDateFormat("yyyy-MM-dd HH:mm:ss")
                .setLenient()
                .create();
        return gson;
    }

    /**
     * Delegates to a TLS SSLContext's socket factory and limits every SSL socket it creates to
     * TLSv1.2.
     */
    public static class TLSSocketFactory extends SSLSocketFactory {
        private static String[] PROTOCOL_ARRAY = new String[]{
                "TLSv1.2"};

        /**
         * Only the enabled protocols are changed; cipher suites stay the delegate's defaults.
         * Non-SSL sockets pass through untouched.
         */
        private static void setSupportProtocolAndCipherSuites(Socket socket) {
            if (socket instanceof SSLSocket) {
                SSLSocket sslSocket = (SSLSocket) socket;
                sslSocket.setEnabledProtocols(PROTOCOL_ARRAY);
            }
        }

        /**
         * Resolved once at class load; if no X509 trust manager exists, the AssertionError fails
         * class initialization.
         */
        private static final X509TrustManager DEFAULT_TRUST_MANAGERS = systemTrustManager();
        private SSLSocketFactory mDelegate;

        // 使用系统默认的证书校验
        private static X509TrustManager systemTrustManager() {
            // Initializing with a null KeyStore makes the factory use the platform's default CA
            // store; the first X509TrustManager found is used.
            try {
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    if (trustManager instanceof X509TrustManager) {
                        return (X509TrustManager) trustManager;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new AssertionError(e);
            }
            throw new AssertionError("No X509TrustManager");
        }

        public TLSSocketFactory() {
            try {
                SSLContext context = SSLContext.getInstance("TLS");
                TrustManager[] trustManagers = new TrustManager[1];
                trustManagers[0] = DEFAULT_TRUST_MANAGERS;
                // No key managers are given, so this context presents no client certificate.
                context.init(null, trustManagers, new SecureRandom());
                this.mDelegate = context.getSocketFactory();
            } catch (GeneralSecurityException e) {
                throw new AssertionError();
            }
        }

        /**
         * Returns the same trust manager the SSLContext was initialized with, for code that needs
         * the factory and its trust manager together.
         */
        public X509TrustManager getTrustMananger() {
            return DEFAULT_TRUST_MANAGERS;
        }

        public String[] getDefaultCipherSuites() {
            return this.mDelegate.getDefaultCipherSuites();
        }

        public String[] getSupportedCipherSuites() {
            return this.mDelegate.getSupportedCipherSuites();
        }

        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            Socket socket = this.mDelegate.createSocket(s, host, port, autoClose);
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        public Socket createSocket(String host, int port) throws IOException {
            Socket socket = this.mDelegate.createSocket(host, port);
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
            Socket socket = this.mDelegate.createSocket(host, port, localHost, localPort);
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        public Socket createSocket(InetAddress host, int port) throws IOException {
            Socket socket = this.mDelegate.createSocket(host, port);
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            Socket socket = this.mDelegate.createSocket(address, port, localAddress, localPort);
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }

        public Socket createSocket() throws IOException {
            Socket socket = this.mDelegate.createSocket();
            TLSSocketFactory.setSupportProtocolAndCipherSuites(socket);
            return socket;
        }
    }

    /**
     * Handles only String response types and returns the body text unparsed.
     */
    private static class StringConverterFactory extends Converter.Factory {
        private static final StringConverterFactory INSTANCE = new StringConverterFactory();

        // 将ResponseBody转为String
        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                                Retrofit retrofit) {

            if (type == String.class) {
                return StringConverter.INSTANCE;
            }
            // 其他类型交由其他Converter处理
            return null;
        }

        /**
         * 创建 StringConverterFactory
         */
        private static StringConverterFactory create() {
            return INSTANCE;
        }

        private static class StringConverter implements Converter<ResponseBody, String> {
            private static final StringConverter INSTANCE = new StringConverter();

            /**
             * ResponseBody.string() reads the whole body into memory and closes it.
             */
            @Override
            public String convert(ResponseBody value) throws IOException {
                // 这里就是对流数据的处理了。
                return value.string();
            }
        }
    }

    /**
     * Empty means not parsed yet; getYbcsid parses again on each call while it stays empty.
     */
    private static String sYbcsid = "";

    private static void analysisYbcsid(String cookieAll) {
        // Lazy group up to the first semicolon: "a=1; ybcsid=abc123; b=2" yields "abc123". A
        // ybcsid at the very end with no trailing ";" does not match.
        String regex = "ybcsid=(.*?);";
        Pattern pt = Pattern.compile(regex);
        Matcher matcher = pt.matcher(cookieAll);
        if (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            sYbcsid = matcher.group(1);
            // Prepends only when the stored cookie lacks "ybcsid=": "JSESSIONID=x" becomes
            // "ybcsid=abc123;JSESSIONID=x".
            if (!TextUtils.isEmpty(sYbcsid) && !UserManager.getInstance().getCookie().contains("ybcsid=")) {
                UserManager.getInstance().updateCookie("ybcsid=" + sYbcsid + ";" + UserManager.getInstance().getCookie());
            }
        }
    }

    public static String getYbcsid() {
        if (TextUtils.isEmpty(sYbcsid)) {
            // Reads the "cookie" entry from the private "data" preferences, defaulting to "",
            // which matches nothing.
            SharedPreferences pref = App.getContext().getSharedPreferences("data", Context.MODE_PRIVATE);
            String sp_cookie = pref.getString("cookie", "");
            analysisYbcsid(sp_cookie);
        }
        return sYbcsid;
    }


}
