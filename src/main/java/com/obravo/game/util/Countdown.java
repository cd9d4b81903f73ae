package com.obravo.game.util;

/**
 * A round's timer. It runs down only by the game time handed to update, so a paused game, whose
 * time stands still, loses none.
 */
public final class Countdown {
    private long remaining = 0L;
    private long lastTime = -1L;

    public final void start(int seconds) {
        this.remaining = seconds * 1000L;
        this.lastTime = -1L;
    }

    public final void update(long gameTime) {
        if (this.lastTime >= 0L) {
            this.remaining -= gameTime - this.lastTime;
        }
        this.lastTime = gameTime;
    }

    /**
     * Milliseconds left; zero or less once the time is up.
     */
    public final long getRemaining() {
        return this.remaining;
    }
}
