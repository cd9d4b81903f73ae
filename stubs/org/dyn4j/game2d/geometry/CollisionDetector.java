// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// tells whether two placed shapes overlap; hands the overlap test on to dyn4j 5's Sat.
package org.dyn4j.game2d.geometry;

import org.dyn4j.collision.narrowphase.Sat;

public class CollisionDetector {
    private final Sat sat = new Sat();

    public CollisionDetector() {
    }

    public boolean detect(Shape a, Transform ta, Shape b, Transform tb) {
        return sat.detect(a.toConvex(), ta, b.toConvex(), tb);
    }
}
