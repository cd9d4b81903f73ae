// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// a convex polygon over a live vertex array, turned into a dyn4j 5 Polygon
// (or a Segment / tiny Circle when it has collapsed) for the collision test.
package org.dyn4j.game2d.geometry;

import java.util.ArrayList;

import org.dyn4j.geometry.Convex;

public class Polygon extends Shape {
    private static final double EPSILON = 1e-6;
    private static final double POINT_RADIUS = 0.001;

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
        if (points.isEmpty()) {
            throw new IllegalStateException("Polygon has no vertices");
        }
        if (points.size() == 1) {
            return point(points.get(0));
        }
        if (points.size() == 2) {
            return new org.dyn4j.geometry.Segment(points.get(0), points.get(1));
        }

        // Twice the signed area: negative means clockwise, about zero means collinear.
        double area = 0.0;
        for (int i = 0; i < points.size(); i++) {
            org.dyn4j.geometry.Vector2 p = points.get(i);
            org.dyn4j.geometry.Vector2 q = points.get((i + 1) % points.size());
            area += p.x * q.y - q.x * p.y;
        }
        if (Math.abs(area) <= EPSILON) {
            return longestSegment(points);
        }
        org.dyn4j.geometry.Vector2[] ccw = new org.dyn4j.geometry.Vector2[points.size()];
        for (int i = 0; i < ccw.length; i++) {
            ccw[i] = area > 0.0 ? points.get(i) : points.get(ccw.length - 1 - i);
        }
        return new org.dyn4j.geometry.Polygon(ccw);
    }

    private static boolean same(org.dyn4j.geometry.Vector2 a, org.dyn4j.geometry.Vector2 b) {
        return Math.abs(a.x - b.x) <= EPSILON && Math.abs(a.y - b.y) <= EPSILON;
    }

    private static Convex point(org.dyn4j.geometry.Vector2 p) {
        org.dyn4j.geometry.Circle circle = new org.dyn4j.geometry.Circle(POINT_RADIUS);
        circle.translate(p.x, p.y);
        return circle;
    }

    // All points lie on one line: use the two that are farthest apart.
    private static Convex longestSegment(ArrayList<org.dyn4j.geometry.Vector2> points) {
        org.dyn4j.geometry.Vector2 a = points.get(0);
        org.dyn4j.geometry.Vector2 b = points.get(1);
        double best = -1.0;
        for (int i = 0; i < points.size(); i++) {
            for (int j = i + 1; j < points.size(); j++) {
                double d = points.get(i).distanceSquared(points.get(j));
                if (d > best) {
                    best = d;
                    a = points.get(i);
                    b = points.get(j);
                }
            }
        }
        return new org.dyn4j.geometry.Segment(a, b);
    }
}
