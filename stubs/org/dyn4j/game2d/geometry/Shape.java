// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// base of the shapes; each one builds a dyn4j 5 Convex for the collision test.
package org.dyn4j.game2d.geometry;

import org.dyn4j.geometry.Convex;

public abstract class Shape {
    // Returns this shape as a dyn4j Convex in local coordinates.
    abstract Convex toConvex();
}
