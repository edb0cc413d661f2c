/*
 * A process-wide in-memory key-value holder for passing objects between pages. Values stay until
 * they are overwritten, and the synchronized accessors allow use from any thread.
 */
package com.tencent.game.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 页面间传递不便放进 Intent 的对象（内存中，按 key 存取）
 */
public class DataUtils {
    private final Map<String, Object> mData = new HashMap<>();

    private DataUtils() {
    }

    public static DataUtils getInstance() {
        return Holder.INSTANCE;
    }

    public synchronized void setValue(String key, Object value) {
        mData.put(key, value);
    }

    /**
     * Returns null both for a missing key and for a stored null.
     */
    public synchronized Object getValue(String key) {
        return mData.get(key);
    }

    private static class Holder {
        private static final DataUtils INSTANCE = new DataUtils();
    }
}
