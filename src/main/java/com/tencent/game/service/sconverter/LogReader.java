/*
 * Wraps a response Reader and passes every read through unchanged, writing the first 4000
 * characters to the debug log. A reader must be set before the first read.
 */
package com.tencent.game.service.sconverter;

import android.util.Log;

import java.io.IOException;
import java.io.Reader;

/**
 * 包装返回体的 Reader：把读到的内容（最多 MAX_LOG 个字符）打到日志里，方便排查解析失败的返回。
 */
public class LogReader extends Reader {
    private static final String TAG = "LogReader";
    private static final int MAX_LOG = 4000;

    private Reader reader;
    private int logged;

    public LogReader() {
    }

    public void setReader(Reader reader) {
        this.reader = reader;
        // Resets the count, so each newly set reader gets its own 4000-character allowance.
        this.logged = 0;
    }

    @Override
    public int read(char[] cbuf, int off, int len) throws IOException {
        int n = reader.read(cbuf, off, len);
        if (n > 0 && logged < MAX_LOG) {
            // Logs each chunk separately, cut so the total never exceeds MAX_LOG. For example,
            // after 3900 characters a 500-character read logs only 100.
            int count = Math.min(n, MAX_LOG - logged);
            logged += count;
            Log.d(TAG, new String(cbuf, off, count));
        }
        return n;
    }

    @Override
    public void close() throws IOException {
        if (reader != null) {
            reader.close();
        }
    }
}
