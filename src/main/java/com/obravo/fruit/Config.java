package com.obravo.fruit;

/**
 * Settings of the game.
 */
public final class Config {
    /**
     * Atlas regions of the bonus item's animation frames.
     */
    public static int[] bonusFrames = {163, 164, 165};
    /**
     * How long a blade point lives, in milliseconds of game time.
     */
    public static long trailLifetime = 200L;
    /**
     * The trail length, in scene units, that one repeat of its texture covers.
     */
    public static float trailTextureLength = 128.0F;
    /**
     * Vertical acceleration of flying fruit, in scene units per unit of game time squared.
     */
    public static float gravity = -0.5F;

    private Config() {
    }
}
