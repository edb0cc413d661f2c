/*
 * A map whose values are held through SoftReferences, so the collector may reclaim them under
 * memory pressure. Each reference is registered with a shared ReferenceQueue and remembers its
 * key. Every public method is synchronized, and most first call expunge, which polls the queue and
 * drops the entries of reclaimed values. Reads also treat a cleared reference that has not yet
 * reached the queue as missing.
 */
package com.tencent.game.common;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.SoftReference;
import java.util.AbstractMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * 值为软引用的 HashMap：内存紧张时值可被回收，被回收的项会从表中移除
 */
public class SoftHashMap<K, V> extends AbstractMap<K, V> {
    private final Map<K, SoftValue<K, V>> map = new HashMap<>();
    private final ReferenceQueue<V> queue = new ReferenceQueue<>();

    /**
     * The key is stored with the reference so expunge can find the map entry from a queued
     * reference alone.
     */
    private static class SoftValue<K, V> extends SoftReference<V> {
        final K key;

        SoftValue(K key, V value, ReferenceQueue<? super V> queue) {
            super(value, queue);
            this.key = key;
        }
    }

    @SuppressWarnings("unchecked")
    private void expunge() {
        SoftValue<K, V> ref;
        while ((ref = (SoftValue<K, V>) queue.poll()) != null) {
            // Removes the entry only if it still holds this reference. If the key was put again
            // after the old value was cleared, the newer value stays.
            if (map.get(ref.key) == ref) {
                map.remove(ref.key);
            }
        }
    }

    @Override
    public synchronized V get(Object key) {
        expunge();
        SoftValue<K, V> ref = map.get(key);
        if (ref == null) {
            return null;
        }
        V value = ref.get();
        // A cleared reference can be found here before it is queued. Dropping it now keeps size in
        // line with what get returns.
        if (value == null) {
            map.remove(key);
        }
        return value;
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        // A key whose value has been reclaimed counts as absent, because get returns null for it.
        return get(key) != null;
    }

    @Override
    public synchronized V put(K key, V value) {
        expunge();
        SoftValue<K, V> old = map.put(key, new SoftValue<>(key, value, queue));
        // Returns the previous value only if it has not been reclaimed yet; otherwise it returns
        // null, as if the key were new.
        return old == null ? null : old.get();
    }

    @Override
    public synchronized V remove(Object key) {
        expunge();
        SoftValue<K, V> old = map.remove(key);
        return old == null ? null : old.get();
    }

    @Override
    public synchronized void clear() {
        map.clear();
        // Drains references left from the removed entries, so later expunge calls do not process
        // them.
        while (queue.poll() != null) {
            // drain
        }
    }

    @Override
    public synchronized int size() {
        expunge();
        return map.size();
    }

    @Override
    public synchronized Set<Entry<K, V>> entrySet() {
        expunge();
        // Returns a snapshot: changes to the set do not reach the map, and values reclaimed after
        // this call remain in it. Inherited AbstractMap methods such as containsValue and keySet
        // iterate through this snapshot.
        Set<Entry<K, V>> entries = new LinkedHashSet<>();
        for (Map.Entry<K, SoftValue<K, V>> entry : map.entrySet()) {
            V value = entry.getValue().get();
            if (value != null) {
                entries.add(new SimpleImmutableEntry<>(entry.getKey(), value));
            }
        }
        return entries;
    }
}
