/*
 * Measures and clears three app folders: the internal cache, the external cache and the external
 * Documents files folder. Sizes are summed recursively and shown with two decimals in the largest
 * unit that is at least 1. Clearing deletes everything inside each folder but keeps the folders
 * themselves.
 */
package com.tencent.game.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小统计与清理：内部缓存、外部缓存，以及 FileUtil 写在外部 Documents 下的数据缓存
 */
public class DataCleanManager {

    /**
     * The external folders can be null when storage is unavailable; both helpers treat null as
     * empty.
     */
    private static File[] cacheDirs(Context context) {
        return new File[]{
                context.getCacheDir(),
                context.getExternalCacheDir(),
                context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
        };
    }

    /**
     * 缓存总大小，如 "1.25MB"
     */
    public static String getTotalCacheSize(Context context) {
        long size = 0;
        for (File dir : cacheDirs(context)) {
            size += getFolderSize(dir);
        }
        return getFormatSize(size);
    }

    public static void clearAllCache(Context context) {
        for (File dir : cacheDirs(context)) {
            // Only the contents are removed; each root folder stays.
            deleteContents(dir);
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            // A directory's children are removed first because File.delete fails on a non-empty
            // directory; failed deletes are ignored.
            child.delete();
        }
    }

    private static String getFormatSize(long size) {
        double kb = size / 1024d;
        // Anything under 1024 bytes shows as 0K. For example, 1,310,720 bytes is 1280 KB, which is
        // 1.25 MB and shows as 1.25MB.
        if (kb < 1) {
            return "0K";
        }
        double mb = kb / 1024;
        if (mb < 1) {
            // new BigDecimal(double) takes the exact binary value, which HALF_UP then rounds to
            // two places.
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
        }
        double gb = mb / 1024;
        if (gb < 1) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
        }
        return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
}
