// Stand-in for the old AndEngine pool item, written for this project because
// no registry serves that library: remembers the Pool it came from and gives
// itself back to that pool on recycle().
package org.anddev.andengine.util.pool;

public abstract class PoolItem {
    Pool pool;

    public void onObtain() {
    }

    public void recycle() {
        Pool owner = pool;
        if (owner == null) {
            throw new IllegalStateException("Item was not obtained from a pool");
        }
        owner.recyclePoolItem(this);
    }
}
