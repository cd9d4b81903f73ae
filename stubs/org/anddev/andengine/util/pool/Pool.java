// Stand-in for the old AndEngine object pool, written for this project because
// no registry serves that library: keeps recycled items and hands them out again,
// allocating new ones through onAllocatePoolItem() only when none are free.
package org.anddev.andengine.util.pool;

import java.util.ArrayList;

public abstract class Pool {
    private final ArrayList<Object> freeItems;

    public Pool(int initialSize) {
        // initialSize is only a capacity hint; items are allocated lazily,
        // because subclasses set their own fields after calling super(...).
        freeItems = new ArrayList<Object>(Math.max(initialSize, 0));
    }

    protected abstract Object onAllocatePoolItem();

    public synchronized Object obtainPoolItem() {
        Object item;
        if (freeItems.isEmpty()) {
            item = onAllocatePoolItem();
        } else {
            item = freeItems.remove(freeItems.size() - 1);
        }
        PoolItem poolItem = (PoolItem) item;
        poolItem.pool = this;
        poolItem.onObtain();
        return item;
    }

    synchronized void recyclePoolItem(PoolItem item) {
        freeItems.add(item);
    }
}
