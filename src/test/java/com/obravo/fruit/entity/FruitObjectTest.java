/*
 * Plain JUnit tests of FruitObject's motion and of the blade collision shapes of BoxBody,
 * CircleBody and a plain FruitObject, using dyn4j's CollisionDetector. blade() builds a segment's
 * rectangle. lying() puts a fruit at x 100 with a given model size and a z rotation axis. hits()
 * prepares the fruit, then collides it with the segment using identity transforms.
 */
package com.obravo.fruit.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravo.fruit.effect.TrailSegment;
import com.obravo.fruit.model.ModelData;
import com.obravo.game.math.MatrixStack;

import linear.algebra.Vector3d;

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;
import org.junit.Test;

public class FruitObjectTest {
    private final CollisionDetector detector = new CollisionDetector();
    private final MatrixStack matrix = new MatrixStack();

    /** A blade segment 12 wide along x, its rectangle placed in the scene as BladeTrail does. */
    private TrailSegment blade(float x0, float x1, float y) {
        TrailSegment segment = new TrailSegment();
        Rectangle rect = new Rectangle();
        // A 12 by length rectangle hung from its top centre and turned by -90 degrees runs from x1
        // back to x0, 6 either side of y: blade(60, 140, 5) covers x 60 to 140 and y -1 to 11.
        rect.resetRect(12.0F, x1 - x0);
        rect.symmetryTopCenter();
        Transform t = new Transform();
        t.rotate(-Math.PI / 2.0);
        t.translate(x1, y);
        for (org.dyn4j.game2d.geometry.Vector2 v : rect.getVertices()) {
            t.transform(v);
        }
        rect.initAABB();
        segment.rect = rect;
        return segment;
    }

    private boolean hits(FruitObject fruit, TrailSegment segment) {
        fruit.prepare(this.matrix, new Vector3d(), new Vector3d());
        return fruit.collide(this.detector, new Transform(), segment, new Transform());
    }

    private static <T extends FruitObject> T lying(T fruit, float scaledSize, float extent) {
        fruit.model = new ModelData();
        fruit.model.scaledSize = scaledSize;
        fruit.model.extent = extent;
        fruit.rotAxis.set(0.0, 0.0, 1.0);
        fruit.setX(100.0F);
        return fruit;
    }

    @Test
    public void motionFollowsGravityByTheAverageVelocityAndStopsWhileTheCutHolds() {
        FruitObject fruit = new FruitObject();
        // Velocity y 10 under gravity -20: after 0.1, velocity is 10 - 2 = 8 and y moves by the
        // average, (10 + 8) / 2 * 0.1 = 0.9.
        fruit.setMotion(0.0F, 10.0F, -20.0F);
        fruit.update(0.1F);
        assertEquals(8.0F, fruit.getVelocityY(), 1e-5F);
        assertEquals(0.9F, fruit.getY(), 1e-5F);
        fruit.startDying();
        fruit.floating = true;
        fruit.dispVelX = 3.0F;
        // While the cut holds, an update of 4 must leave y at 0.9.
        fruit.update(4.0F);
        assertEquals(0.9F, fruit.getY(), 1e-5F);
        fruit.update(2.0F);
        fruit.update(1.0F);
        assertEquals(3.0F, fruit.offsetX, 1e-5F);
        assertTrue(fruit.isFinished());
    }

    @Test
    public void aBoxBodyIsHitAcrossItsLengthOnly() {
        BoxBody box = lying(new BoxBody(), 30.0F, 10.0F);
        assertTrue(hits(box, blade(60.0F, 140.0F, 5.0F)));
        assertEquals(60.0F, box.bounds.minX, 1e-4F);
        assertEquals(140.0F, box.bounds.maxX, 1e-4F);
        // At y 17 the blade covers 11 to 23 and must miss.
        assertFalse(hits(box, blade(60.0F, 140.0F, 17.0F)));
    }

    @Test
    public void aCircleBodyIsACapsuleWhenLongAndOneLargerCircleWhenShort() {
        CircleBody capsule = lying(new CircleBody(), 30.0F, 10.0F);
        // past the box's end, inside the round end but not its corner
        assertTrue(hits(capsule, blade(135.0F, 200.0F, 0.0F)));
        assertFalse(hits(capsule, blade(137.0F, 200.0F, 15.0F)));
        CircleBody round = lying(new CircleBody(), 5.0F, 10.0F);
        // one circle of 1.25 times the extent
        assertTrue(hits(round, blade(50.0F, 150.0F, 18.0F)));
        assertFalse(hits(round, blade(50.0F, 150.0F, 19.0F)));
    }

    @Test
    public void aPlainFruitHasNoShapeOfItsOwn() {
        FruitObject fruit = lying(new FruitObject(), 30.0F, 10.0F);
        assertFalse(hits(fruit, blade(60.0F, 140.0F, 0.0F)));
    }
}
