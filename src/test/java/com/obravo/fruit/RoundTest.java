/*
 * Each test starts a fresh host and round through start. The tests cover the timing and kinds of
 * waves, reuse of pooled fruit, when fruit off screen dies, a swipe through more than 32 fruit,
 * death of cut halves, and which pool each kind comes from, with bonus frames numbered in order.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obravo.fruit.entity.AnimatedSprite;
import com.obravo.fruit.entity.BoxBody;
import com.obravo.fruit.entity.CircleBody;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.fruit.particle.MotionState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /**
     * Set by start before every test.
     */
    private GameHost host;
    private PlayScene round;

    @Before
    public void start() throws Exception {
        this.host = new GameHost();
        this.round = this.host.startRound();
    }

    /**
     * Plays a whole round, checking every wave's spacing, the kinds launched and how many distinct
     * objects were used.
     */
    @Test
    public void wavesComeEvery40UnitsWithEveryKindAndTheFruitIsRecycled() {
        assertEquals(100, GameHost.shown(this.round, "timer"));
        // Identity sets count each fruit object once by reference, which is what the pool bound
        // below measures.
        Set<FruitObject> objects = Collections.newSetFromMap(new IdentityHashMap<FruitObject, Boolean>());
        Set<FruitObject> last = Collections.newSetFromMap(new IdentityHashMap<FruitObject, Boolean>());
        last.addAll(this.host.fruits());
        TreeSet<Integer> kinds = new TreeSet<Integer>();
        List<Long> waves = new ArrayList<Long>();
        int launched = 0;
        // One iteration per frame until the round leaves state 0.
        while (this.round.state == 0) {
            this.host.frame();
            List<FruitObject> now = this.host.fruits();
            boolean wave = false;
            for (FruitObject f : now) {
                // A fruit absent from the previous frame's list is new, and a frame with any new
                // fruit counts as a wave.
                if (!last.contains(f)) {
                    wave = true;
                    launched++;
                    kinds.add(f.kind);
                }
                // No fruit may stay below y -240 unless it is still rising.
                assertTrue(f.getY() > -240.0F || f.getVelocityY() > 0.0F);
            }
            if (wave) {
                waves.add(this.host.activity.getGameContext().getTime());
                if (waves.size() == 1) {
                    // 1.33 s in
                    assertEquals(99, GameHost.shown(this.round, "timer"));
                }
            }
            objects.addAll(now);
            last.clear();
            last.addAll(now);
        }
        for (int i = 1; i < waves.size(); i++) {
            // Game time in milliseconds times 0.03 gives units: 1333 ms apart is 40 units, the
            // 1.33 s noted above.
            float units = (waves.get(i) - waves.get(i - 1)) * 0.03F;
            assertTrue(units + " units apart", units > 39.0F && units < 41.5F);
        }
        // All eleven kinds, 0 to 10, came up over the round.
        assertEquals(11, kinds.size());
        assertTrue(launched > 150);
        // Fruit that fell out went back to its pool and came out again.
        assertTrue(objects.size() + " objects", objects.size() <= 32);
    }

    @Test
    public void fruitLeavingTheScreenDiesOnlyWhenMovingOnOut() {
        this.host.quietMoment();
        // A third argument of 0 to setMotion drops the gravity that place set, so each fruit moves
        // in a straight line.
        FruitObject rising = this.host.place(0, 0.0F, -235.0F);
        rising.setMotion(0.0F, 5.0F, 0.0F);
        FruitObject falling = this.host.place(0, 100.0F, -235.0F);
        falling.setMotion(0.0F, -5.0F, 0.0F);
        FruitObject outward = this.host.place(0, 318.0F, 0.0F);
        outward.setMotion(5.0F, 0.0F, 0.0F);
        FruitObject inward = this.host.place(0, -330.0F, 0.0F);
        inward.setMotion(5.0F, 0.0F, 0.0F);
        FruitObject high = this.host.place(0, 0.0F, 235.0F);
        high.setMotion(0.0F, 5.0F, 0.0F);
        this.host.frames(3);
        // Below the bottom, the rising fruit lives and the falling one dies. Past the right edge,
        // the fruit moving right dies, while the one at -330 moving right lives. Above the top,
        // the rising fruit lives but is hidden.
        assertTrue(rising.alive);
        assertFalse(falling.alive);
        assertFalse(outward.alive);
        assertTrue(inward.alive);
        assertTrue(high.alive);
        assertFalse(high.visible);
        // The dead one went back to its pool: the next fruit of that pool is the same object.
        FruitObject next = this.round.spawner.spawnFruit(0);
        // Either of the two dead fruit may be handed out first.
        assertTrue(next == falling || next == outward);
    }

    @Test
    public void moreThan32FruitAtOnceAllFlyAndTheBladeReachesTheLast() {
        this.host.quietMoment();
        // Forty scattered fruit plus the one placed make 41, more than 32.
        this.round.spawner.spawnScattered(40);
        FruitObject last = this.host.place(0, 0.0F, 40.0F);
        this.host.swipe(-200.0F, 40.0F, 200.0F, 40.0F, 10);
        // The fruit added after forty others is still reached by the blade.
        assertTrue(last.dying);
        List<FruitObject> fruits = this.host.fruits();
        assertEquals(41, fruits.size());
        for (FruitObject f : fruits) {
            // After the swipe's frames every fruit is still above y -200, so none were left
            // without motion.
            assertTrue(f.getY() > -200.0F);
        }
    }

    @Test
    public void cutHalvesDieOnlyWhenBothHaveLeft() {
        this.host.quietMoment();
        FruitObject fruit = this.host.place(0, 0.0F, 0.0F);
        fruit.setMotion(0.0F, 0.0F, 0.0F);
        // Marks the fruit as cut by hand, with its halves 300 apart vertically and separating at 2
        // per frame.
        fruit.dying = true;
        fruit.offsetY = 300.0F;
        fruit.dispVelY = 2.0F;
        this.host.frame();
        // The front half left through the top, the back half through the bottom: only the back
        // half counts, and the front is hidden.
        assertFalse(fruit.drawFront);
        assertFalse(fruit.drawBack);
        assertTrue(fruit.alive);
        // Adds a sideways gap of 330 as well; the next frame finds both halves gone, and the fruit
        // dies.
        fruit.offsetX = 330.0F;
        fruit.dispVelX = 2.0F;
        this.host.frame();
        assertFalse(fruit.alive);
    }

    @Test
    public void eachKindComesFromItsPoolAndTheBonusIsNumbered() {
        // Kinds 4 and 7 come from box-body pools, 5 from a circle-body pool, 10 from an animated
        // one, and 3 is a plain FruitObject.
        assertTrue(this.round.spawner.spawnFruit(4) instanceof BoxBody);
        assertTrue(this.round.spawner.spawnFruit(7) instanceof BoxBody);
        assertTrue(this.round.spawner.spawnFruit(5) instanceof CircleBody);
        assertTrue(this.round.spawner.spawnFruit(10) instanceof AnimatedSprite);
        assertSame(FruitObject.class, this.round.spawner.spawnFruit(3).getClass());
        // Resets the bonus numbering, so the first bonus spawned gets frame 1.
        GameActivity.clearBonus();
        MotionState state = new MotionState();
        state.dead = true;
        state.state = 10;
        // A dead state of kind 10 spawns a bonus, numbered by its frame.
        FruitObject first = this.round.spawner.spawnFromState(state);
        FruitObject second = this.round.spawner.spawnFromState(state);
        assertTrue(first instanceof AnimatedSprite);
        assertEquals(1, first.frame);
        assertEquals(2, second.frame);
        // clearStates sets the frame of spawned bonuses back to 0 and restarts the numbering at 1.
        this.round.spawner.clearStates();
        assertEquals(0, second.frame);
        assertEquals(1, this.round.spawner.spawnFromState(state).frame);
    }
}
