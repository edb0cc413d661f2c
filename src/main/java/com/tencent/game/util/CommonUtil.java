/*
 * Decodes an image file in two passes: first only its bounds, then its pixels at a power-of-two
 * sample size chosen from the screen size.
 */
package com.tencent.game.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

/**
 * 通用工具
 */
public class CommonUtil {

    /**
     * 读取本地图片，按屏幕尺寸采样，避免大图占用过多内存；读取失败返回 null
     */
    public static Bitmap getBitmapFromPath(Context context, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // A bounds-only decode fills outWidth and outHeight without allocating pixels; a missing
        // or unreadable file leaves them at zero or below.
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Targets at least 720 by 1280, even on smaller screens.
        int reqWidth = Math.max(metrics.widthPixels, 720);
        int reqHeight = Math.max(metrics.heightPixels, 1280);
        int sampleSize = 1;
        // The size keeps doubling while halving once more would still meet either target. For a
        // 4000 by 3000 image on a 1080 by 1920 screen, 4000/2 = 2000 is at least 1080, so the size
        // becomes 2; then 4000/4 = 1000 and 3000/4 = 750 are both below target, so it stops at 2.
        while (options.outWidth / (sampleSize * 2) >= reqWidth || options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
