/*
 * A singleton that downloads an update package. getApkRealUrl resolves the address on an IO
 * thread, then on the main thread hands the final URL to the system DownloadManager, registers a
 * completion receiver and starts a polling task. The poller and the receiver share mDownloadId and
 * mReceiverContext. The poller reports percentages to the one listener until the download
 * succeeds, and the receiver opens the installer for the matching id. Each start overwrites the
 * shared fields, so only one download is tracked at a time.
 */
package com.tencent.game.util;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tencent.game.App;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 安装包下载：先跟随跳转拿到真实的 apk 地址，再交给系统 DownloadManager 下载，
 * 下载中每 500ms 通过 OnProgressListener 回报进度（0-100），完成后打开安装界面。
 */
public class DownloadApkUtils {
    private static final String TAG = "DownloadApkUtils";
    private static final long PROGRESS_INTERVAL = 500;

    public interface OnProgressListener {
        void setProgress(int progress);

        /**
         * Called on every failure path: a blank URL, a resolve error, no DownloadManager, a failed
         * or missing download, or no file URI.
         */
        void cancleDownload();
    }

    /**
     * A main-looper handler, so polling and listener callbacks always run on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnProgressListener mListener;
    /**
     * -1 means no download has been started yet; the poller does nothing while this is negative.
     */
    private long mDownloadId = -1;
    private BroadcastReceiver mCompleteReceiver;
    /**
     * The context the receiver was registered with, kept so the receiver can be unregistered and
     * so the poller can query DownloadManager.
     */
    private Context mReceiverContext;

    private DownloadApkUtils() {
    }

    public static DownloadApkUtils getInstance() {
        return Holder.INSTANCE;
    }

    public void setOnProgressListener(OnProgressListener listener) {
        this.mListener = listener;
    }

    /**
     * 解析跳转后的真实地址并开始下载。forcedUpdate 为 true 时下载只在更新弹窗里显示进度，
     * 否则同时在通知栏显示，用户可以离开页面。
     */
    public void getApkRealUrl(Context context, String apkUrl, boolean forcedUpdate) {
        // A null or blank URL cancels at once, without any network call.
        if (apkUrl == null || apkUrl.trim().isEmpty()) {
            notifyCancel();
            return;
        }
        // The application context is captured so that the work done after the async resolve does
        // not keep the calling page.
        Context appContext = context.getApplicationContext();
        // resolve blocks, so it runs on Schedulers.io. Its result or error comes back on the main
        // thread, where startDownload and notifyCancel use the handler and the listener.
        Observable.fromCallable(() -> resolve(apkUrl.trim()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(realUrl -> startDownload(appContext, realUrl, forcedUpdate), e -> {
                    Log.w(TAG, "resolve apk url failed", e);
                    notifyCancel();
                });
    }

    /**
     * 停止回报进度（下载本身继续）
     */
    public void unRegisterDownload(Context context) {
        // Removing the posted task stops any further polls.
        mHandler.removeCallbacks(mProgressTask);
        if (mCompleteReceiver != null && mReceiverContext != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException,
                // which is ignored, so this method can be called repeatedly.
                mReceiverContext.unregisterReceiver(mCompleteReceiver);
            } catch (IllegalArgumentException ignored) {
            }
        }
        // Clearing mReceiverContext also makes any queued poll return early, since the poller
        // checks it for null.
        mCompleteReceiver = null;
        mReceiverContext = null;
    }

    private String resolve(String url) throws Exception {
        // A HEAD request fetches no body. The URL returned is the one the final response answered,
        // which differs from url only when the client followed a redirect.
        Request request = new Request.Builder().url(url).head().build();
        try (Response response = App.getClientForQrCode(15).newCall(request).execute()) {
            // Any response yields its request URL; only a thrown exception reaches the error path.
            return response.request().url().toString();
        }
    }

    private void startDownload(Context context, String url, boolean forcedUpdate) {
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        if (manager == null) {
            notifyCancel();
            return;
        }
        // A leftover update.apk is removed first, so the new download can use the same fixed file
        // name.
        File old = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "update.apk");
        if (old.exists()) {
            old.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        // The destination is the app's external downloads folder, the same file checked just
        // above.
        request.setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, "update.apk");
        request.setMimeType("application/vnd.android.package-archive");
        request.setTitle("应用更新");
        // VISIBILITY_VISIBLE shows the notification only while downloading; the other constant
        // keeps it after completion as well.
        request.setNotificationVisibility(forcedUpdate ? DownloadManager.Request.VISIBILITY_VISIBLE
                : DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The id from enqueue is what both the receiver and the poller match against.
        mDownloadId = manager.enqueue(request);

        // Any earlier receiver and poll are removed before new ones are set up, so only one of
        // each is active.
        unRegisterDownload(context);
        mCompleteReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                // Completions with any other id are ignored.
                if (id == mDownloadId) {
                    install(c, manager, id);
                }
            }
        };
        mReceiverContext = context;
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // The three-argument form with an exported flag exists from Android 13; earlier versions
        // use the two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 完成广播由系统下载服务发出
            context.registerReceiver(mCompleteReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(mCompleteReceiver, filter);
        }
        // The first poll runs on the next pass of the main loop; the task schedules each later one
        // itself.
        mHandler.post(mProgressTask);
    }

    /**
     * Polls every PROGRESS_INTERVAL ms until the download succeeds, fails or cannot be found.
     * Pending and paused states keep polling.
     */
    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            Context context = mReceiverContext;
            if (context == null || mDownloadId < 0) {
                return;
            }
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(mDownloadId))) {
                // A download whose row cannot be found for the id is treated as cancelled.
                if (cursor == null || !cursor.moveToFirst()) {
                    notifyCancel();
                    return;
                }
                int status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS));
                long done = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                long total = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                if (status == DownloadManager.STATUS_FAILED) {
                    notifyCancel();
                    return;
                }
                // 3,500,000 of 7,000,000 bytes gives 50, and a total of 0 or less gives 0. done *
                // 100 is computed as a long, so large files do not overflow.
                int progress = status == DownloadManager.STATUS_SUCCESSFUL ? 100
                        : (total > 0 ? (int) (done * 100 / total) : 0);
                if (mListener != null) {
                    // Progress is capped at 99 until success, so 100 always means the download
                    // finished.
                    mListener.setProgress(Math.min(progress, status == DownloadManager.STATUS_SUCCESSFUL ? 100 : 99));
                }
                // Success ends polling; the completion receiver handles the install.
                if (status != DownloadManager.STATUS_SUCCESSFUL) {
                    mHandler.postDelayed(this, PROGRESS_INTERVAL);
                }
            }
        }
    };

    private void install(Context context, DownloadManager manager, long id) {
        // A null URI means DownloadManager has no file for this id, so the listener is told to
        // cancel.
        Uri uri = manager.getUriForDownloadedFile(id);
        if (uri == null) {
            notifyCancel();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed because the context may not be an Activity; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            // If the installer cannot be opened this is only logged; the listener hears nothing.
            Log.w(TAG, "open installer failed", e);
        }
    }

    private void notifyCancel() {
        // Polling stops before the listener is notified, so no progress arrives after
        // cancleDownload.
        mHandler.removeCallbacks(mProgressTask);
        if (mListener != null) {
            mListener.cancleDownload();
        }
    }

    private static class Holder {
        private static final DownloadApkUtils INSTANCE = new DownloadApkUtils();
    }
}
