package com.obravo.game;

/**
 * The size of the scene in game units. The origin is the centre of the screen and y points up; the
 * renderer maps this area onto the whole view.
 */
public final class Screen {
    public static int width = 480;
    public static int height = 320;

    private Screen() {
    }
}
