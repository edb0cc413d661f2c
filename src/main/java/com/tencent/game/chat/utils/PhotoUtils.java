/*
 * Turns the Uri returned by a gallery pick into a readable file path. It tries three routes in
 * order: the path of a file Uri, the MediaStore data column, and finally a copy of the stream into
 * the app cache. Callers get the shared instance from getInstance, and the object holds no other
 * state. Each step returns null on failure so the next one can be tried.
 */
package com.tencent.game.chat.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 从相册返回的 Intent 里取出图片文件路径。
 */
public class PhotoUtils {

    /**
     * Declared volatile so the double-checked lazy init in getInstance publishes a fully
     * constructed instance to other threads.
     */
    private static volatile PhotoUtils INSTANCE;

    public static PhotoUtils getInstance() {
        if (INSTANCE == null) {
            synchronized (PhotoUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PhotoUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * file:// 直接取路径；content:// 先查 MediaStore 的 _data，查不到（或无权直接读）时把内容复制到缓存目录。
     * 取不到时返回 null。
     */
    public String handleImageOnKitKat(Activity activity, Intent data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        if (ContentResolver.SCHEME_FILE.equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        String path = queryDataColumn(activity, uri);
        // The column path is used only if that file can be read. Otherwise the stream is copied,
        // so a path is still returned.
        if (!TextUtils.isEmpty(path) && new File(path).canRead()) {
            return path;
        }
        return copyToCache(activity, uri);
    }

    private String queryDataColumn(Activity activity, Uri uri) {
        // try-with-resources closes the cursor. A provider that rejects the projection throws, and
        // that is treated as no result.
        try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                return index >= 0 ? cursor.getString(index) : null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private String copyToCache(Activity activity, Uri uri) {
        // Each copy is named from the current time in milliseconds. Copies stay in the cache
        // directory; nothing here deletes them.
        File file = new File(activity.getCacheDir(), "chat_pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            // The output file is opened before this check, so it already exists even when null is
            // returned.
            if (in == null) {
                return null;
            }
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
