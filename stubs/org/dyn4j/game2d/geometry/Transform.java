// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// a rotation + translation that is simply a dyn4j 5 Transform.
package org.dyn4j.game2d.geometry;

public class Transform extends org.dyn4j.geometry.Transform {
    public Transform() {
        super();
    }
}
