package com.tencent.game;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.fm.openinstall.OpenInstall;
import com.jakewharton.processphoenix.ProcessPhoenix;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.tencent.game.LiteOrmTable.HongBaoModel;
import com.tencent.game.common.ContextHolder;
import com.tencent.game.entity.AllNotice;
import com.tencent.game.entity.Game;
import com.tencent.game.entity.SystemConfig;
import com.tencent.game.service.AppActivityLifeCycleCallback;
import com.tencent.game.service.CacheManager;
import com.tencent.game.service.GrayKeepAliveService;
import com.tencent.game.service.RetrofitFactory;
import com.tencent.game.service.TGInterceptor;
import com.tencent.game.service.sconverter.SConvertFactory;
import com.tencent.game.swipebacklayout.BGASwipeBackHelper;
import com.tencent.game.util.ConstantManager;
import com.tencent.game.util.CrashHandler;
import com.tencent.game.util.DataCleanManager;
import com.tencent.game.util.PingTaskManager;
import com.zxy.tiny.Tiny;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

public class App extends Application {
    /**
     * Sqlite Database
     */
    private static LiteOrm sLiteOrm;
    /**
     * 聊天Url
     */
    private static String chatUrl = "";
    /**
     * 图片服务器地址
     */
    private static String imageHost = "";
    /**
     * 上传服务器地址
     */
    private static String uploadHost = "";
    /**
     * App 实例
     */
    private static App sInstance;
    /**
     * Application Context
     */
    private static Context sContext;
    /**
     * 后台和前台切换标记
     */
    private static boolean appGoBackGround;
    private static String mUrls = "";
    /**
     * 单例http poolClient(主请求使用)
     */
    private static OkHttpClient mainHttpClient;
    /**
     * 单例http poolClient(域名测速使用)
     */
    private static OkHttpClient testHttpClient;
    /**
     * 静态变量，约定域名
     */
    private static String mBaseUrl = "";
    /**
     * 动态变量，客户端可以直接访问的 域名
     */
    private static String mSwitchUrl;
    private static int seekBarProgress = 100;//1-100 刮刮乐刮除多大面积才可以开奖  100代表 全部刮除
    private static boolean isLotteryInit = false; // 是否已经初始化过彩种，初始化了 赋值 true
    private static String originIP;
    public static boolean vpnRunning;


    /**
     * 内存缓存
     */
    private List<Game> gameList;// 所有游戏缓存
    private SystemConfig systemConfig;//系统配置缓存
    private AllNotice allNotice;  //公告缓存
    private String[][] LHC_SX;//六合彩十二生肖缓存


    @Override
    public void onCreate() {
        super.onCreate();

        //ProcessPhoenix 重启进程中不做初始化
        if (ProcessPhoenix.isPhoenixProcess(this)) {
            return;
        }

        sContext = this;
        sInstance = this;

        if(isApkInDebug(this)) {
            // 这两行必须写在init之前
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式
        }
        ARouter.init(this);

        //注册崩溃处理
        CrashHandler.getInstance().init(this);

        BGASwipeBackHelper.init(this, null);
        registerActivityLifecycleCallbacks(new AppActivityLifeCycleCallback());

        if (sLiteOrm == null) {
            sLiteOrm = LiteOrm.newSingleInstance(this, "chatHb.db");
            //删除一个月以前的
            sLiteOrm.delete(new WhereBuilder(HongBaoModel.class).lessThan("time", System.currentTimeMillis() - 1000l * 60l * 60l * 24l * 30l));
        }
        sLiteOrm.setDebugged(false); // 关闭日志


        //图片压缩
        Tiny.getInstance().init(this);


        //保活服务
        startService(new Intent(this, GrayKeepAliveService.class));

        //多进程时为 WebView 区分数据目录
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String processName = getProcessName();
            if (!getPackageName().equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        if (hasOpenInstall() && isMainProcess()) {
            OpenInstall.init(this);
        }
    }


    public static boolean hasOpenInstall() {
        try {
            Field OPENINSTALL = BuildConfig.class.getField("OPENINSTALL");
            Object o = OPENINSTALL.get(BuildConfig.class);
            Objects.requireNonNull(o);
            return TextUtils.equals(o.toString(), "1");
        } catch (NoSuchFieldException | IllegalAccessException e) {
            return false;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        ContextHolder.init(this);
    }

    /**
     * 让 Glide 的 https 请求跳过证书校验
     */
    private void initGlide() {

        try {
            Field field = HttpUrlFetcher.class.getDeclaredField("DEFAULT_CONNECTION_FACTORY");
            field.setAccessible(true);
            final Object connectionFactory = field.get(HttpUrlFetcher.class);//默认连接工厂实例
            Objects.requireNonNull(connectionFactory);
            final Class factoryInterface = connectionFactory.getClass().getInterfaces()[0];//获取原始接口
            final Method buildM = factoryInterface.getDeclaredMethods()[0];//获取原始接口方法
            InvocationHandler invocationHandler = new InvocationHandler() {
                SSLSocketFactory sslSocketFactory;//安全连接Factory
                final Object zombie = new Object(); //新目标对象
                final HostnameVerifier hostname = (s, sslSession) -> true;

                public void handleSSLHandshake(HttpsURLConnection urlConnection) {
                    try {
                        final TrustManager[] trustManager = new TrustManager[]{
                                new X509TrustManager() {
                                    @Override
                                    public void checkClientTrusted(X509Certificate[] chain, String authType) {
                                    }

                                    @Override
                                    public void checkServerTrusted(X509Certificate[] chain, String authType) {
                                    }

                                    @Override
                                    public X509Certificate[] getAcceptedIssuers() {
                                        return new X509Certificate[0];
                                    }
                                }
                        };
                        if (sslSocketFactory == null) {
                            synchronized (this) {
                                if (sslSocketFactory == null) {
                                    SSLContext sslContext = SSLContext.getInstance("TLS");
                                    sslContext.init(null, trustManager, new SecureRandom());
                                    sslSocketFactory = sslContext.getSocketFactory();
                                }
                            }
                        }
                        urlConnection.setSSLSocketFactory(sslSocketFactory);
                        urlConnection.setHostnameVerifier(hostname);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    if (buildM.equals(method)) {
                        URL url = (URL) args[0];
                        URLConnection connection = url.openConnection();

                        if (("https").equalsIgnoreCase(url.getProtocol())) {
                            HttpsURLConnection urlConnection = (HttpsURLConnection) connection;
                            handleSSLHandshake(urlConnection);
                            return urlConnection;
                        }else {
                            HttpURLConnection urlConnection = (HttpURLConnection) connection;
                            return urlConnection;
                        }
                    }
                    return method.invoke(zombie, args);
                }
            };
            //新的代理connectionFactory对象
            Object proxyConnectionFactory =
                    Proxy.newProxyInstance(
                            factoryInterface.getClassLoader(), new Class[]{factoryInterface}, invocationHandler
                    );
            //自己的connectionFactory来覆盖系统的connectionFactory
            field.set(HttpUrlFetcher.class, proxyConnectionFactory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 图片服务器地址
     *
     * @return imageHost
     */
    public static String getImageHost() {
        return imageHost;
    }

    public static void setImageHost(String urls) {
        imageHost = urls;
    }

    /**
     * 上传服务器地址
     *
     * @return uploadHost
     */
    public static String getUploadHost() {
        return uploadHost;
    }

    public static void setUploadHost(String urls) {
        uploadHost = urls;
    }

    public static String getChatUrl() {
        return chatUrl;
    }

    public static void setChatUrl(String urls) {
        chatUrl = urls;
    }

    public static String getCodeForDL(String code) {
        Matcher matcher = Pattern.compile("\\b(\\w+)dl\\d+\\b").matcher(code);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return code;
    }


    public static Context getContext() {
        return sContext;
    }

    public static String getUrls() {
        return mUrls;
    }

    public static void setUrls(String urls) {
        mUrls = urls;
    }

    public static String getBaseUrl() {
        return mBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        if (baseUrl != null && baseUrl.endsWith("/")) {
            baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        }
        mBaseUrl = baseUrl;
        Log.d("App", "baseUrl: " + mBaseUrl);
        // 将约定URL持久化
        ConstantManager.getInstance().setBaseUrl(getContext(), mBaseUrl);
    }

    // 动态变量，客户端可以直接访问的 域名
    public static String getSwitchUrl() {
        if (TextUtils.isEmpty(mSwitchUrl)) {
            return "https://switch.example";
        }
        return mSwitchUrl;
    }

    public static void setSwitchUrl(String switchUrl) {
        mSwitchUrl = switchUrl;
    }

    public static void setSeekBarProgress(int seekBarProgress) {
        App.seekBarProgress = seekBarProgress;
    }

    public static int getSeekBarProgress() {
        return seekBarProgress;
    }

    @Override
    public void registerActivityLifecycleCallbacks(ActivityLifecycleCallbacks callback) {
        super.registerActivityLifecycleCallbacks(callback);
    }


    public static App getApp() {
        return sInstance;
    }

    public Game getGame(int id) {
        for (Game game : gameList) {
            if (game.id == id)
                return game;
        }
        return null;
    }

    public AllNotice getAllNotice() {
        return allNotice;
    }

    public SystemConfig getSystemConfig() {
        return systemConfig;
    }

    public List<Game> getGameList() {
        return gameList;
    }

    public String[][] getLHC_SX() {
        return LHC_SX;
    }

    public static boolean getLotteryInit() {
        return isLotteryInit;
    }

    public static void setLotteryInit(Boolean lotteryInit) {
        isLotteryInit = lotteryInit;
    }


    public static void setAppGoBackGround(boolean appGoBackGround) {
        if (App.appGoBackGround && !appGoBackGround) {
            getIPFromProvider(getContext());
            loadCloudConfig();
        }
        App.appGoBackGround = appGoBackGround;
    }

    private static void loadCloudConfig() {
        try {
            CacheManager.getInstance().loadConfigFromCloud(getContext(), getCode(), (bean) -> PingTaskManager.getInstance().newPingTask(bean, getContext(), dominBean -> {
            }), Throwable::printStackTrace);
        } catch (IOException e) {
            Log.e("App", "IOException - " + e.getMessage());
        }
    }

    public static boolean getAppGoBackGround() {
        return appGoBackGround;
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 数据缓存DB
     */
    public static LiteOrm getLiteOrm() {
        return sLiteOrm;
    }

    /**
     * 当前进程是否主进程，用于只在主进程初始化 OpenInstall
     */
    public boolean isMainProcess() {

        int pid = android.os.Process.myPid();
        String processName = "";
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                processName = process.processName;
            }
        }
        if (getApplicationInfo().packageName.equals(processName))
            return true;
        return false;
    }

    public static OkHttpClient getSSLOkHttpClient() {
        if (mainHttpClient == null) {
            SConvertFactory sConverter = SConvertFactory.create(RetrofitFactory.buildGson());
            RetrofitFactory.TLSSocketFactory socketFactory = new RetrofitFactory.TLSSocketFactory();

            mainHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, socketFactory.getTrustMananger())
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .callTimeout(30, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(new TGInterceptor(sConverter))
                    .build();
        }
        return mainHttpClient;
    }

    /**
     * 获取二维码请求http poolClient
     *
     * @param timeout 超时秒数
     * @return OkHttpClient
     */
    public static OkHttpClient getClientForQrCode(int timeout) {
        return new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .callTimeout(timeout, TimeUnit.SECONDS)
                .followRedirects(true)
                .followSslRedirects(true)
                .retryOnConnectionFailure(true)
                .build();
    }

    public static OkHttpClient getHttpClientForPingTask() {
        if (testHttpClient == null) {
            RetrofitFactory.TLSSocketFactory socketFactory = new RetrofitFactory.TLSSocketFactory();

            testHttpClient = new OkHttpClient.Builder()
                    .sslSocketFactory(socketFactory, socketFactory.getTrustMananger())
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .callTimeout(10, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .followSslRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return testHttpClient;
    }

    private static boolean isVPNRunning() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            try {
                Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();

                while (networkInterfaces.hasMoreElements()) {
                    NetworkInterface networkInterface = networkInterfaces.nextElement();
                    String name = networkInterface.getName();

                    if ((name.contains("tun") || name.contains("ppp") || name.contains("tap")) && networkInterface.getMTU() == 1501) {
                        return true;
                    }
                }
            } catch (SocketException e) {
                Log.e("OriIP", "SocketException: " + e.getMessage());
            }
        }

        return false;
    }

    public static void getIPFromProvider(Context context){
        if (isVPNRunning()) {
            try {
                Uri uri = Uri.parse("content://io.github.slv/IP");
                Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    String ip = cursor.getString(cursor.getColumnIndexOrThrow("original_ip"));
                    if(!TextUtils.isEmpty(ip)){
                        setOriginIP(ip);
                    }
                    cursor.close();
                    App.vpnRunning = true;
                    Log.d("OriIP", "IP from Content Provider: " + ip);
                }
            } catch (Exception e) {
                Log.e("OriIP", "Exception: " + e.getMessage());
            }
        } else {
            App.vpnRunning = false;
            Log.d("OriIP", "vpnRunning: " + App.vpnRunning);
        }
    }

    private static void setOriginIP(String originIP) {
        App.originIP = originIP;
    }

    public static String getOriginIP() {
        return originIP;
    }

    public static void rebootApp() {
        DataCleanManager.clearAllCache(App.getContext());
        ProcessPhoenix.triggerRebirth(App.getContext());
    }

    /**
     * 渠道代码
     */
    public static String getCode() {
        return BuildConfig.FLAVOR;
    }
}
