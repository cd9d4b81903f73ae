// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// a convex polygon over a live vertex array, turned into a dyn4j 5 Polygon
// (or a Segment when it has collapsed to a line) for the collision test.
// The vertices are counter-clockwise, as Rectangle makes them.
package org.dyn4j.game2d.geometry;

import java.util.ArrayList;

import org.dyn4j.geometry.Convex;

public class Polygon extends Shape {
    private static final double EPSILON = 1e-6;

    private Vector2[] vertices = new Vector2[0];

    public Polygon() {
    }

    public void setVertices(Vector2[] vertices) {
        this.vertices = vertices;
    }

    public Vector2[] getVertices() {
        return vertices;
    }

    @Override
    Convex toConvex() {
        // Copy the points, dropping consecutive duplicates (also last vs first).
        ArrayList<org.dyn4j.geometry.Vector2> points = new ArrayList<org.dyn4j.geometry.Vector2>();
        for (Vector2 v : vertices) {
            if (points.isEmpty() || !same(points.get(points.size() - 1), v)) {
                points.add(new org.dyn4j.geometry.Vector2(v.x, v.y));
            }
        }
        while (points.size() > 1 && same(points.get(points.size() - 1), points.get(0))) {
            points.remove(points.size() - 1);
        }
        if (points.size() == 2) {
            return new org.dyn4j.geometry.Segment(points.get(0), points.get(1));
        }
        return new org.dyn4j.geometry.Polygon(points.toArray(new org.dyn4j.geometry.Vector2[0]));
    }

    private static boolean same(org.dyn4j.geometry.Vector2 a, org.dyn4j.geometry.Vector2 b) {
        return Math.abs(a.x - b.x) <= EPSILON && Math.abs(a.y - b.y) <= EPSILON;
    }
}
