// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// a 2D vector that is simply a dyn4j 5 Vector2, so dyn4j transforms work on it in place.
package org.dyn4j.game2d.geometry;

public class Vector2 extends org.dyn4j.geometry.Vector2 {
    public Vector2() {
        super();
    }
}
