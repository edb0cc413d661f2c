/*
 * The duplicate check uses contains, so equality follows equals and each add scans the whole list.
 */
package com.tencent.game.main.bean;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A list that keeps insertion order and holds each element once: adding an element equal to one
 * already held does nothing.
 */
public class SetList<E> extends ArrayList<E> {

    @Override
    public boolean add(E e) {
        if (contains(e)) {
            return false;
        }
        return super.add(e);
    }

    /**
     * This overload returns void, so a skipped duplicate gives no sign.
     */
    @Override
    public void add(int index, E element) {
        if (!contains(element)) {
            super.add(index, element);
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> c) {
        // Goes through add, so duplicates inside c are dropped too. For example, adding [a, b, a]
        // to [b] leaves [b, a].
        boolean changed = false;
        for (E e : c) {
            changed |= add(e);
        }
        return changed;
    }
}
