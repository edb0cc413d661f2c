/*
 * Eager, sequential list pipeline: each factory copies the source into a private list, and every
 * operation either wraps a newly built list in a new Stream or ends by reading the list. Because
 * no operation changes the held list, one Stream can be branched into several map, filter or sort
 * chains. Its functional interfaces are declared here rather than taken from java.util.function.
 */
package com.tencent.game.util.stream;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * 轻量的集合流操作（顺序、即时求值），用于兼容低版本 Android 没有 java.util.stream 的情况。
 * 每个中间操作都会生成新的列表，源集合不会被修改。
 */
public class Stream<T> {

    public interface Consumer<T> {
        void accept(T t);
    }

    /**
     * 带下标的遍历：forEach((item, index) -> ...)
     */
    public interface IndexConsumer<T> {
        void accept(T t, int index);
    }

    public interface Function<T, R> {
        R apply(T t);
    }

    public interface Predicate<T> {
        boolean test(T t);
    }

    public interface Supplier<T> {
        T get();
    }

    /**
     * Owned copy; it is never handed out, and nothing changes it after construction.
     */
    private final List<T> list;

    private Stream(List<T> list) {
        this.list = list;
    }

    /**
     * null 视为空集合
     */
    public static <T> Stream<T> of(Collection<? extends T> collection) {
        return new Stream<>(collection == null ? new ArrayList<>() : new ArrayList<T>(collection));
    }

    @SafeVarargs
    public static <T> Stream<T> of(T... array) {
        // A null varargs array, such as from of((Object[]) null), gives an empty stream.
        return new Stream<>(array == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(array)));
    }

    public void forEach(Consumer<? super T> consumer) {
        for (T t : list) {
            consumer.accept(t);
        }
    }

    public void forEach(IndexConsumer<? super T> consumer) {
        for (int i = 0; i < list.size(); i++) {
            consumer.accept(list.get(i), i);
        }
    }

    public <R> Stream<R> map(Function<? super T, ? extends R> function) {
        List<R> result = new ArrayList<>(list.size());
        for (T t : list) {
            result.add(function.apply(t));
        }
        return new Stream<>(result);
    }

    public Stream<T> filter(Predicate<? super T> predicate) {
        List<T> result = new ArrayList<>();
        for (T t : list) {
            if (predicate.test(t)) {
                result.add(t);
            }
        }
        return new Stream<>(result);
    }

    /**
     * 去重，保持首次出现的顺序（按 equals/hashCode）
     */
    public Stream<T> distinct() {
        // LinkedHashSet keeps insertion order, so [3, 1, 3, 2] becomes [3, 1, 2].
        return new Stream<>(new ArrayList<>(new LinkedHashSet<>(list)));
    }

    /**
     * 按 key 升序排序（稳定排序），例如 sorted(Integer::intValue)
     */
    public <K extends Comparable<? super K>> Stream<T> sorted(Function<? super T, K> keyExtractor) {
        List<T> result = new ArrayList<>(list);
        // Collections.sort is stable, and the extractor may run several times per element. Null
        // keys sort before all others, e.g. keys [2, null, 1] order as [null, 1, 2].
        Collections.sort(result, (a, b) -> {
            K ka = keyExtractor.apply(a);
            K kb = keyExtractor.apply(b);
            if (ka == null) return kb == null ? 0 : -1;
            if (kb == null) return 1;
            return ka.compareTo(kb);
        });
        return new Stream<>(result);
    }

    /**
     * 第一个元素，没有元素时返回 null
     */
    public T findFirst() {
        // A null first element looks the same as an empty stream to the caller.
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        return list.size();
    }

    public <R> R collect(Collectors.Collector<T, R> collector) {
        // The collector gets its own copy, so it cannot alter this stream's list.
        return collector.collect(new ArrayList<>(list));
    }
}
