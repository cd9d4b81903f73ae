// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// a circle with a centre and radius, turned into a dyn4j 5 Circle for the collision test.
package org.dyn4j.game2d.geometry;

import org.dyn4j.geometry.Convex;

public class Circle extends Shape {
    private float centerX;
    private float centerY;
    private float radius;

    public Circle() {
        this(0f);
    }

    public Circle(float radius) {
        this.radius = radius;
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    @Override
    Convex toConvex() {
        org.dyn4j.geometry.Circle circle = new org.dyn4j.geometry.Circle(radius);
        circle.translate(centerX, centerY);
        return circle;
    }
}
