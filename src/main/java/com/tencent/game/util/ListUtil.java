/*
 * Merges two lists, keeping their order and dropping duplicates. A null list counts as empty.
 */
package com.tencent.game.util;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 列表工具
 */
public class ListUtil {

    /**
     * 合并两个列表：先 list1 的元素，再 list2 中 list1 没有的元素（按 equals 去重，保持顺序）
     */
    public static <T> List<T> getListDiffrent(List<T> list1, List<T> list2) {
        // The linked set keeps insertion order, so [1,2] with [2,3] gives [1,2,3].
        LinkedHashSet<T> set = new LinkedHashSet<>();
        if (list1 != null) {
            set.addAll(list1);
        }
        if (list2 != null) {
            set.addAll(list2);
        }
        return new ArrayList<>(set);
    }
}
