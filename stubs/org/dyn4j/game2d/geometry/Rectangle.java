// Replacement for the old org.dyn4j.game2d geometry API, which no registry serves:
// an axis-aligned rectangle kept as four reused counter-clockwise vertices, a live
// centre vector and a left/right/top/bottom box (top is the larger y).
package org.dyn4j.game2d.geometry;

public class Rectangle extends Polygon {
    public float left;
    public float right;
    public float top;
    public float bottom;

    private final Vector2[] corners = new Vector2[] {
        new Vector2(), new Vector2(), new Vector2(), new Vector2()
    };
    private final Vector2 center = new Vector2();
    private float width;
    private float height;

    public Rectangle() {
        this(0f, 0f);
    }

    public Rectangle(float width, float height) {
        resetRect(width, height);
    }

    public void resetRect(float width, float height) {
        this.width = width;
        this.height = height;
        place(0.0, 0.0);
    }

    public void alineCenter() {
        place(-width / 2.0, -height / 2.0);
    }

    public void symmetryTopCenter() {
        place(-width / 2.0, -height);
    }

    public Vector2 getCenter() {
        return center;
    }

    public void initAABB() {
        Vector2[] vertices = getVertices();
        double minX = vertices[0].x;
        double maxX = vertices[0].x;
        double minY = vertices[0].y;
        double maxY = vertices[0].y;
        for (int i = 1; i < vertices.length; i++) {
            minX = Math.min(minX, vertices[i].x);
            maxX = Math.max(maxX, vertices[i].x);
            minY = Math.min(minY, vertices[i].y);
            maxY = Math.max(maxY, vertices[i].y);
        }
        left = (float) minX;
        right = (float) maxX;
        bottom = (float) minY;
        top = (float) maxY;
    }

    // Puts the lower-left corner at (x, y), keeping the current size.
    private void place(double x, double y) {
        corners[0].set(x, y);
        corners[1].set(x + width, y);
        corners[2].set(x + width, y + height);
        corners[3].set(x, y + height);
        center.set(x + width / 2.0, y + height / 2.0);
        setVertices(corners);
    }
}
