/*
 * Robolectric tests of cutting fruit. Before each test, GameHost starts a fresh round and calls
 * quietMoment. Each test then places fruit at chosen points and drags synthetic swipes or touches
 * through the host. They check the score, the recorded sounds, the effect pools, how the halves
 * move, the blade's paused flag, and how blade points expire and are reused.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obravo.fruit.entity.FruitObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SwipeTest {
    private GameHost host;
    private PlayScene round;

    @Before
    public void start() throws Exception {
        this.host = new GameHost();
        this.round = this.host.startRound();
        this.host.quietMoment();
    }

    /**
     * A horizontal swipe from x -200 to 200 at the fruit's current y, wide enough to cross any
     * fruit placed near x 0.
     */
    private void swipeThrough(FruitObject fruit) {
        this.host.swipe(-200.0F, fruit.getY(), 200.0F, fruit.getY(), 10);
    }

    @Test
    public void aSwipeAcrossCutsTheFruitInHalvesAndBesideItCutsNothing() {
        FruitObject fruit = this.host.place(0, 0.0F, 40.0F);
        // A swipe along y -60, 100 below the fruit at y 40, must cut nothing and play no sound.
        this.host.swipe(-200.0F, -60.0F, 200.0F, -60.0F, 10);
        assertFalse(fruit.dying);
        assertEquals(0, this.round.score);
        assertTrue(this.host.sounds.isEmpty());

        swipeThrough(fruit);
        assertTrue(fruit.dying);
        assertEquals(1, this.round.score);
        // model 0's cut sound
        assertEquals(Collections.singletonList(0), this.host.sounds);
        assertEquals(1, GameHost.size(this.round.splashes, "activeItems"));
        assertEquals(1, GameHost.size(this.round.effects, "activeEmitters"));
        assertEquals(1, GameHost.size(this.round.effects, "activeSparks") + GameHost.size(this.round.effects, "freeSparks"));
        this.host.frames(20);
        // the halves drift apart across the blade, one each way
        assertTrue(Math.abs(fruit.offsetY) > 10.0F);
        // Once cut, the fruit must stop being alive within 200 frames, and by then at most one of
        // its halves is still drawn.
        int frames = 0;
        while (fruit.alive) {
            this.host.frame();
            frames++;
        }
        assertTrue(frames < 200);
        assertFalse(fruit.drawFront && fruit.drawBack);
    }

    @Test
    public void everyKindCanBeCut() {
        for (int kind = 0; kind <= 10; kind++) {
            FruitObject fruit = this.host.place(kind, 0.0F, 40.0F);
            // Zero angle and a z rotation axis give every kind the same orientation, and removeAll
            // clears each fruit before the next, so the score of 11 is one point per kind.
            fruit.setAngle(0.0F);
            fruit.rotAxis.set(0.0, 0.0, 1.0);
            swipeThrough(fruit);
            assertTrue("kind " + kind, fruit.dying);
            this.round.spawner.removeAll();
        }
        assertEquals(11, this.round.score);
    }

    @Test
    public void aFruitIsCutOnceAndNothingIsCutWhileTheBladeIsPaused() {
        FruitObject fruit = this.host.place(0, 0.0F, 40.0F);
        swipeThrough(fruit);
        // The second swipe crosses the same fruit again but must add no point.
        swipeThrough(fruit);
        assertEquals(1, this.round.score);

        FruitObject other = this.host.place(1, 0.0F, 40.0F);
        this.round.blade.paused = true;
        swipeThrough(other);
        assertFalse(other.dying);
    }

    @Test
    public void bladePointsExpireByGameTimeAndGoBackToTheirPool() {
        // Down then move leave two points in the queue, which is read by reflection. Both are
        // still there after 5 frames and gone after 11. The point of the next move must be one of
        // the earlier objects, taken back from the pool.
        this.host.touch(MotionEvent.ACTION_DOWN, 0.0F, 0.0F);
        this.host.touch(MotionEvent.ACTION_MOVE, 10.0F, 0.0F);
        List<?> queue = (List<?>) GameHost.field(this.round.blade, "pointQueue");
        List<Object> points = new ArrayList<Object>(queue);
        this.host.frames(5);
        assertEquals(2, queue.size());
        this.host.frames(6);
        assertEquals(0, queue.size());
        this.host.touch(MotionEvent.ACTION_MOVE, 20.0F, 0.0F);
        assertTrue(points.contains(queue.get(0)));
    }
}
