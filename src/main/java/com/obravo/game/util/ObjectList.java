package com.obravo.game.util;

import java.util.ArrayList;

/**
 * A list that update and draw copy into their own arrays under its lock, so each can walk a
 * snapshot without holding it.
 */
public class ObjectList<T> extends ArrayList<T> {

    public ObjectList(int capacity) {
        super(capacity);
    }

    /**
     * Copies the items into the first size() slots of array, which must be large enough.
     */
    public final void copyTo(Object[] array) {
        int size = size();
        for (int i = 0; i < size; i++) {
            array[i] = get(i);
        }
    }

    /**
     * Removes and returns the last item.
     */
    public final T take() {
        return remove(size() - 1);
    }

    /**
     * Copies list into array while holding lock and returns how many items were copied.
     */
    public static int snapshot(ObjectList<?> list, Object[] array, Object lock) {
        synchronized (lock) {
            list.copyTo(array);
            return list.size();
        }
    }
}
