// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// hands out fresh zero vectors.
package org.dyn4j.game2d.geometry;

public final class Vector2Pool {
    private Vector2Pool() {
    }

    public static Vector2 directorInstance() {
        return new Vector2();
    }
}
