package com.obravo.fruit;

import com.obravo.fruit.effect.FruitSpawner;

/**
 * The game handed to every update: its clock and the round's spawner. Game time stands still
 * while the game is paused. getTime is in milliseconds; getDelta, the time of the last frame, is
 * in units of a thirtieth of a second, the unit of every speed, lifetime and gravity in the game.
 */
public final class GameContext {
    private static final float UNITS_PER_MILLISECOND = 30.0F / 1000.0F;
    public FruitSpawner spawner;
    private volatile boolean paused = false;
    private volatile long lastFrame = -1L;
    private volatile long time = 0L;
    private float delta = 0.0F;

    /**
     * Starts a frame at uptime now (milliseconds). The first frame, and the first after a resume,
     * take no time.
     */
    public final void advance(long now) {
        long elapsed = this.lastFrame < 0L || this.paused ? 0L : now - this.lastFrame;
        this.lastFrame = now;
        this.time += elapsed;
        this.delta = elapsed * UNITS_PER_MILLISECOND;
    }

    public final float getDelta() {
        return this.delta;
    }

    public final long getTime() {
        return this.time;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final void pause() {
        this.paused = true;
    }

    public final void resume() {
        this.paused = false;
        this.lastFrame = -1L;
    }
}
