/*
 * Small generic array helpers: a null-aware membership test, and two builders that always return a
 * new array of the given element class without touching their inputs.
 */
package com.tencent.game.util;

import java.lang.reflect.Array;

/**
 * 数组工具
 */
public class ArrayUtil {

    /**
     * 数组中是否有与 item 相等（equals）的元素
     */
    public static <T> boolean isContain(T[] array, T item) {
        if (array == null) {
            return false;
        }
        for (T t : array) {
            // A null element matches only a null item; otherwise equals decides. A null array, or
            // no match, gives false.
            if (t == null ? item == null : t.equals(item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 返回末尾追加了 item 的新数组，原数组不变
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] add(Class<T> clazz, T[] array, T item) {
        int length = array == null ? 0 : array.length;
        // Array.newInstance with clazz creates a real T[] at runtime. A null input array counts as
        // empty, which gives a one-element result.
        T[] result = (T[]) Array.newInstance(clazz, length + 1);
        if (length > 0) {
            System.arraycopy(array, 0, result, 0, length);
        }
        result[length] = item;
        return result;
    }

    /**
     * 依次拼接多个数组（跳过 null）
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] concat(Class<T> clazz, T[][] arrays) {
        int length = 0;
        for (T[] array : arrays) {
            if (array != null) {
                length += array.length;
            }
        }
        // The first pass sums the lengths so the result is allocated once, and null entries add
        // nothing; lengths 2, null and 3 give a 5-element array.
        T[] result = (T[]) Array.newInstance(clazz, length);
        int index = 0;
        for (T[] array : arrays) {
            if (array != null) {
                System.arraycopy(array, 0, result, index, array.length);
                index += array.length;
            }
        }
        return result;
    }
}
