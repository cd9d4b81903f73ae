/*
 * Stores a pooled object's centre, depth and velocity behind plain accessors that read and write
 * the fields directly, with nothing derived or checked.
 */
package com.obravo.game.entity;

import org.anddev.andengine.util.pool.PoolItem;

/**
 * A pooled object with a position and a linear velocity in scene units.
 */
public abstract class GameObject extends PoolItem {
    protected float centerX;
    protected float centerY;
    /**
     * Depth has a getter but no setter here, so only subclasses or classes in this package can
     * change it.
     */
    protected float z;
    protected float velocityX;
    protected float velocityY;

    public final float getX() {
        return this.centerX;
    }

    public final void setX(float x) {
        this.centerX = x;
    }

    public final float getY() {
        return this.centerY;
    }

    public final void setY(float y) {
        this.centerY = y;
    }

    public final float getZ() {
        return this.z;
    }

    public final float getVelocityX() {
        return this.velocityX;
    }

    public final void setVelocityX(float velocityX) {
        this.velocityX = velocityX;
    }

    public final float getVelocityY() {
        return this.velocityY;
    }

    public final void setVelocityY(float velocityY) {
        this.velocityY = velocityY;
    }
}
