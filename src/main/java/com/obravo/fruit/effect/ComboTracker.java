/*
 * Counts cuts that come close together and reports a run of two or more through onCombo, which,
 * like beforeCut, is an empty hook for subclasses. onCut records each hit and onUpdate ages only
 * the newest one. Once the newest hit is older than 3 time units, the run is flushed.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;

public class ComboTracker implements SpriteRecycler, TrailListener {
    public static final ComboTracker INSTANCE = new ComboTracker();
    protected float lastX = 0.0F;
    protected float lastY = 0.0F;
    protected float[] hitTimes = null;
    protected int hitCount = 0;
    protected int capacity = 64;

    public ComboTracker() {
        this.hitTimes = new float[this.capacity];
    }

    protected void onCombo(int count, float x, float y) {
    }

    protected void beforeCut(FruitObject fruit, TrailSegment segment) {
    }

    @Override
    public boolean shouldSkip(FruitObject fruit) {
        return false;
    }

    @Override
    public void recycle(FruitObject fruit) {
    }

    @Override
    public void onCut(FruitObject fruit, TrailSegment segment) {
        this.beforeCut(fruit, segment);
        this.lastX = fruit.getX();
        this.lastY = fruit.getY();
        // When all 64 slots are full the run is flushed first, so the 65th cut starts a new run at
        // slot 0.
        if (this.hitCount >= this.capacity) {
            this.flush(this.hitCount);
        }

        // Each new hit restarts the age at 0, so a run lasts as long as hits keep coming within 3
        // units of each other.
        this.hitTimes[this.hitCount] = 0.0F;
        ++this.hitCount;
    }

    @Override
    public void onUpdate(GameContext context) {
        try {
            // a combo ends once the last hit is older than 3 time units
            if (this.hitCount > 0) {
                this.hitTimes[this.hitCount - 1] += context.getDelta();
                if (this.hitTimes[this.hitCount - 1] > 3.0F) {
                    this.flush(this.hitCount);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    protected void flush(int count) {
        // A lone cut is not a combo: a count of 1 is dropped, while three quick cuts report 3 at
        // the last cut's position.
        if (count > 1) {
            this.onCombo(count, this.lastX, this.lastY);
        }

        this.hitCount = 0;
        this.hitTimes[0] = 0.0F;
    }

    public final void reset() {
        this.hitCount = 0;
        this.hitTimes[0] = 0.0F;
    }
}
