/*
 * Gives app-wide helpers that read package metadata through App.getContext() and cache it in
 * static fields under the class lock. getDeviceId resolves a device identifier through a fixed
 * chain: stored files, then IMEI, Wi-Fi MAC, ANDROID_ID and finally a random UUID, which is
 * persisted so later calls return it. getUserAgent and encodeCookie escape characters outside
 * printable ASCII so the strings are acceptable as HTTP header values. Toasts are suppressed while
 * App reports the app is in the background.
 */
package com.tencent.game.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.tencent.game.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.util.UUID;

public class AppUtil {
    /**
     * Zero and empty mean "not loaded yet". A failed lookup leaves them unset, so the next call
     * queries PackageManager again.
     */
    private static int VersionCode = 0;
    private static String VersionName, packageName;

    public synchronized static int getVersionCode() {
        if (VersionCode == 0) {
            PackageManager pm = App.getContext().getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(App.getContext().getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                VersionCode = pi.versionCode;
                return pi.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A NameNotFoundException gives 0, and because VersionCode stays 0 the lookup is
            // retried on the next call.
            return 0;
        } else {
            return VersionCode;
        }
    }

    public synchronized static String getVersionName() {
        // If the package has no versionName, the cache stays empty and every call goes back to
        // PackageManager.
        if (TextUtils.isEmpty(VersionName)) {
            PackageManager pm = App.getContext().getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(App.getContext().getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                VersionName = pi.versionName;
                return pi.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return VersionName;
        }
    }

    public synchronized static String getPackageName() {
        if (TextUtils.isEmpty(packageName)) {
            PackageManager pm = App.getContext().getPackageManager();
            PackageInfo pi;
            try {
                pi = pm.getPackageInfo(App.getContext().getPackageName(),
                        PackageManager.GET_ACTIVITIES);
                packageName = pi.packageName;
                return pi.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return "";
        } else {
            return packageName;
        }
    }

    /**
     * 获取应用名称
     */
    public synchronized static String getAppName() {
        try {
            ApplicationInfo info = App.getContext().getPackageManager().getApplicationInfo(App.getContext().getPackageName(), PackageManager.GET_META_DATA);
            PackageManager packageManager = App.getContext().getPackageManager();
            return packageManager.getApplicationLabel(info).toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Unlike the cached getters, this throws NameNotFoundException to the caller and always
     * queries fresh values.
     */
    public static String getPhoneInfo() throws PackageManager.NameNotFoundException {
        PackageManager pm = App.getContext().getPackageManager();
        PackageInfo pi = pm.getPackageInfo(App.getContext().getPackageName(),
                PackageManager.GET_ACTIVITIES);

        String version = "App Version Name: " + pi.versionName + "\n" +
                "App Version Code:" + pi.versionCode + "\n" +
                "OS Version: " + android.os.Build.VERSION.RELEASE + "\n" +
                "SDK_INT:" + android.os.Build.VERSION.SDK_INT + "\n" +
                "Vendor: " + android.os.Build.BRAND + "\n" +
                "Model: " + android.os.Build.MODEL;

        return version;
    }

    public static String getUserAgent() {
        StringBuilder builder = new StringBuilder();

        // If the http.agent property is unset, ua is null and the length call throws
        // NullPointerException.
        String ua = System.getProperty("http.agent");
        char c;
        for (int i = 0, length = ua.length(); i < length; i++) {
            c = ua.charAt(i);
            if ((c > '\u001f' && c < '\177')) {
                builder.append(c);
            } else {
                builder.append(String.format("\\u%04x", (int) c));
            }
        }
        // The suffix depends on getVersionName, so a failed version lookup yields
        // "(NATIVE_Android_v)".
        String netVn = "(NATIVE_Android_v" + getVersionName() + ")";
        builder.append(netVn);
        return builder.toString();
    }

    public static void showShortToast(String content) {
        try {
            // Any exception from the toast call is swallowed, so a failed toast never reaches the
            // caller.
            if (!App.getAppGoBackGround())
                ToastUtils.showShortToast(App.getContext(), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showLongToast(String content) {
        try {
            if (!App.getAppGoBackGround())
                ToastUtils.showLongToast(App.getContext(), content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String encodeCookie(String cookie) {
        StringBuilder sb = new StringBuilder();
        int len = cookie.length();
        for (int i = 0; i < len; i++) {
            char c = cookie.charAt(i);
            if (c > 0x1f && c < 0x7f) {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        return sb.toString();
    }

    public static String getDeviceId(Context context) {
        String deviceId = null;
        //第一次获取时判断文件是否保存
        deviceId = readDeviceID(false);
        // getDeviceIDFile creates missing files empty, so an unsaved id reads back as "" rather
        // than null, which is why both cases are checked.
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        deviceId = readDeviceID(true);
        if (deviceId != null && !"".equals(deviceId)) {
            return deviceId;
        }

        // Only the random UUID below is saved to disk, so an IMEI, MAC or ANDROID_ID result is
        // recomputed on every call.
        deviceId = getIMIEStatus(context);

        if (deviceId == null || "".equals(deviceId)) {
            try {
                // A missing WifiManager or connection info throws NullPointerException, which the
                // catch absorbs so the chain moves on to ANDROID_ID.
                deviceId = getLocalMac(context).replace(":", "");
                // This MAC value is treated as no value at all, so resolution falls through to the
                // next source.
                if ("020000000000".equals(deviceId)) {
                    deviceId = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            try {
                deviceId = getAndroidId(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (deviceId == null || "".equals(deviceId)) {
            if (deviceId == null || "".equals(deviceId)) {
                // Removing the dashes leaves 32 hex characters. The id is stored in devid.tmp, so
                // the readDeviceID(true) step returns it from then on.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                saveDeviceID(deviceId, true);
            }
        }
        return deviceId;
    }

    private static String getIMIEStatus(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;
        try {
            // The IMEI is read only below API 29. Exceptions such as a missing permission are
            // caught, and null lets getDeviceId move on.
            if (android.os.Build.VERSION.SDK_INT < 29) {
                deviceId = tm.getDeviceId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return deviceId;
    }

    private static String getLocalMac(Context context) {
        WifiManager wifi = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi.getConnectionInfo();
        return info.getMacAddress();
    }

    private static String getAndroidId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return androidId;
    }

    /**
     * Both files sit under the app's internal files dir in "devid". The flag only chooses
     * devid.tmp (true) or did.tmp (false).
     */
    private static File getDeviceIDFile(boolean forExternal) {

        File dir = new File(App.getContext().getFilesDir(), "devid");
        if (!dir.exists()) {
            dir.mkdir();
        }
        String file_did = forExternal ? "devid.tmp" : "did.tmp";
        File devFile = new File(dir, file_did);

        // The empty file is created in advance so that readDeviceID opens an existing file and
        // returns "" instead of failing.
        if (!devFile.exists()) {
            try {
                devFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return devFile;
    }

    public static void saveDeviceID(String deviceID, boolean forExternal) {
        File did = getDeviceIDFile(forExternal);
        FileOutputStream fout = null;

        try {
            // FileOutputStream truncates the file, so each save replaces the previous id instead
            // of appending to it.
            fout = new FileOutputStream(did);
            OutputStreamWriter osw = new OutputStreamWriter(fout, "UTF-8");
            osw.write(deviceID);
            osw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String readDeviceID(boolean forExternal) {
        FileInputStream fis = null;
        File did = getDeviceIDFile(forExternal);
        StringBuffer sb = new StringBuffer();

        try {
            fis = new FileInputStream(did);
            InputStreamReader in = new InputStreamReader(fis, "UTF-8");
            Reader reader = new BufferedReader(in);
            int i;
            // The file is read one char at a time until end of stream, so the whole content is
            // returned, including any line breaks.
            while ((i = reader.read()) > -1) {
                sb.append((char) i);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // null signals a read failure, while "" means the file exists but is empty.
            return null;
        }

        return sb.toString();
    }

    /**
     * Stays null until generateBetUUID is called. Unlike the device id, it keeps its dashes (36
     * chars) and is never persisted.
     */
    private static String betUUID;

    public static String getBetUUID() {
        return betUUID;
    }

    public static void generateBetUUID() {
        betUUID = UUID.randomUUID().toString();
    }
}
