/*
 * Renders text as a square QR code bitmap with ZXing. The encoder produces a bit matrix at the
 * requested size, which is copied pixel by pixel into an ARGB bitmap.
 */
package com.tencent.game.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码生成（zxing）
 */
public class CodeUtils {
    private static final String TAG = "CodeUtils";

    /**
     * 生成 width x width 的黑白二维码图片，失败时返回 null
     */
    public static Bitmap createQRCode(String content, int width) {
        // A width of zero or less returns null before any encoding, the same result as a failed
        // encode.
        if (width <= 0) {
            return null;
        }
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        // A margin of 1 keeps a narrow quiet zone instead of the encoder's wider default, so the
        // code fills more of the bitmap.
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            // Null content is encoded as an empty string. Width is used for both dimensions, so
            // the matrix matches the pixel array exactly.
            BitMatrix matrix = new QRCodeWriter().encode(content == null ? "" : content, BarcodeFormat.QR_CODE, width, width, hints);
            int[] pixels = new int[width * width];
            for (int y = 0; y < width; y++) {
                for (int x = 0; x < width; x++) {
                    // Row-major indexing: with width 200, the module at (3, 1) goes to index 203.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
            // The stride equals width because the array has no padding between rows.
            bitmap.setPixels(pixels, 0, width, 0, 0, width, width);
            return bitmap;
        } catch (WriterException e) {
            Log.e(TAG, "createQRCode", e);
            return null;
        }
    }
}
