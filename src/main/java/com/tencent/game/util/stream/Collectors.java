/*
 * Supplies collectors for Stream.collect; toList's ArrayList::new resolves to the copy
 * constructor, so each call returns a fresh list holding the items.
 */
package com.tencent.game.util.stream;

import java.util.ArrayList;
import java.util.List;

/**
 * Stream.collect 使用的收集器
 */
public final class Collectors {

    private Collectors() {
    }

    public interface Collector<T, R> {
        R collect(List<T> items);
    }

    public static <T> Collector<T, List<T>> toList() {
        return ArrayList::new;
    }
}
