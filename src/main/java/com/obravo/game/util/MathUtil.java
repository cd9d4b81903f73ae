package com.obravo.game.util;

public final class MathUtil {
    private MathUtil() {
    }

    /**
     * The angle in radians, from -pi to pi, of the vector (x, y) whose length is len.
     */
    public static float angle(float len, float x, float y) {
        float a = (float) Math.acos(Math.max(-1.0F, Math.min(1.0F, x / len)));
        return y < 0.0F ? -a : a;
    }
}
