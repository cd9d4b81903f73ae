package com.obravo.game.math;

import java.util.ArrayList;

import linear.algebra.Vector3d;

/**
 * Reusable scratch vectors, so per-frame math allocates nothing once the pool is warm.
 */
public final class Pools {
    public static final Pools VECTORS = new Pools(16);

    private final ArrayList<Vector3d> free = new ArrayList<Vector3d>();
    private final int capacity;

    private Pools(int capacity) {
        this.capacity = capacity;
    }

    public final synchronized Vector3d obtain(double x, double y, double z) {
        int size = this.free.size();
        Vector3d v = size > 0 ? this.free.remove(size - 1) : new Vector3d();
        v.set(x, y, z);
        return v;
    }

    /**
     * Keeps at most capacity vectors; the rest are left to the garbage collector.
     */
    public final synchronized void release(Vector3d v) {
        if (this.free.size() < this.capacity) {
            this.free.add(v);
        }
    }
}
