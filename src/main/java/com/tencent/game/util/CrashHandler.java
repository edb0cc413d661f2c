/*
 * A singleton installed as the default uncaught exception handler. On a crash it builds a text
 * report, logs it, and writes it to a timestamped file under cache/crash, keeping the number of
 * files near MAX_FILES. It then passes the exception to the handler that was installed before
 * init. init must run before any crash can be recorded.
 */
package com.tencent.game.util;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 未捕获异常处理：把崩溃信息写到 cache/crash/ 下，再交给系统默认处理
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";
    private static final int MAX_FILES = 10;

    private Context mContext;
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        // The application context is preferred, so an Activity passed in is not retained.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Calling init again changes nothing. Without this check the saved handler would become
        // this object itself, and uncaughtException would call itself without end.
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try {
            saveCrashInfo(thread, ex);
        } catch (Exception e) {
            Log.e(TAG, "save crash info failed", e);
        }
        // When there was no earlier handler, the method simply returns after saving.
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashInfo(Thread thread, Throwable ex) throws Exception {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        // The locale fixes only the formatting; the time is in the device's default time zone.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        printWriter.println("time: " + time);
        printWriter.println("thread: " + thread.getName());
        printWriter.println("version: " + AppUtil.getVersionName() + " (" + AppUtil.getVersionCode() + ")");
        printWriter.println("device: " + Build.BRAND + " " + Build.MODEL + " SDK " + Build.VERSION.SDK_INT);
        ex.printStackTrace(printWriter);
        printWriter.close();
        Log.e(TAG, writer.toString());

        File dir = new File(mContext.getCacheDir(), "crash");
        // If the folder cannot be created, the report exists only in the log.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File[] old = dir.listFiles();
        // At MAX_FILES files or more, the one with the oldest modification time is deleted before
        // each write, so the count does not grow.
        if (old != null && old.length >= MAX_FILES) {
            File oldest = old[0];
            for (File f : old) {
                if (f.lastModified() < oldest.lastModified()) {
                    oldest = f;
                }
            }
            oldest.delete();
        }
        // A millisecond timestamp in the name keeps files from separate crashes apart.
        File file = new File(dir, "crash-" + System.currentTimeMillis() + ".log");
        try (FileWriter fileWriter = new FileWriter(file)) {
            fileWriter.write(writer.toString());
        }
    }

    private static class Holder {
        /**
         * JVM class initialization creates the single instance on the first getInstance call,
         * without any locking.
         */
        private static final CrashHandler INSTANCE = new CrashHandler();
    }
}
