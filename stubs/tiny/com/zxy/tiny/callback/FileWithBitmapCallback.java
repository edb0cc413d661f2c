package com.zxy.tiny.callback;

import android.graphics.Bitmap;

/**
 * Stand-in for Tiny (not served): the result of compressing an image into a file, delivered on the
 * main thread.
 */
public interface FileWithBitmapCallback {
    /**
     * @param isSuccess true when the file was written
     * @param bitmap    the compressed image as decoded from the written file (null on failure)
     * @param outfile   the absolute path of the written file (null on failure)
     * @param t         the error on failure, otherwise null
     */
    void callback(boolean isSuccess, Bitmap bitmap, String outfile, Throwable t);
}
