/*
 * Plain JUnit tests of ComboTracker, driven by a GameContext clock that the test advances itself;
 * an anonymous subclass records each onCombo call as "count at x,y".
 */
package com.obravo.fruit.effect;

import static org.junit.Assert.assertEquals;

import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ComboTrackerTest {
    private final List<String> combos = new ArrayList<String>();
    private final GameContext game = new GameContext();
    private long now = 0L;
    private final ComboTracker tracker = new ComboTracker() {
        @Override
        protected void onCombo(int count, float x, float y) {
            ComboTrackerTest.this.combos.add(count + " at " + x + "," + y);
        }
    };

    private void cut(float x) {
        FruitObject fruit = new FruitObject();
        fruit.setX(x);
        this.tracker.onCut(fruit, new TrailSegment());
    }

    /** One frame of the given game time in units (a thirtieth of a second each). */
    private void wait(float units) {
        // Units become whole ms: 2 units add round(66.7) = 67 ms and 0.3 add 10. After cuts at 0,
        // 67 and 134 ms, the clock stands at 231 (2.9 units after the last cut, no report) and
        // then at 241 (3.2 units, reported).
        this.now += Math.round(units / 0.03F);
        this.game.advance(this.now);
        this.tracker.onUpdate(this.game);
    }

    @Test
    public void cutsCloserThanTheWindowFormOneRunReportedWhenItEnds() {
        this.game.advance(0L);
        cut(1.0F);
        wait(2.0F);
        cut(2.0F);
        wait(2.0F);
        cut(3.0F);
        wait(2.9F);
        assertEquals(0, this.combos.size());
        wait(0.3F);
        assertEquals("[3 at 3.0,0.0]", this.combos.toString());
        // A lone cut followed by 3.3 units adds no report.
        cut(4.0F);
        wait(3.3F);
        assertEquals(1, this.combos.size());
    }

    @Test
    public void aFullRunIsFlushedEarlyAndResetDropsARun() {
        // 65 cuts with no time passing give one report of 64 before any wait.
        for (int i = 0; i < 65; i++) {
            cut(i);
        }
        assertEquals("[64 at 64.0,0.0]", this.combos.toString());
        cut(70.0F);
        this.tracker.reset();
        this.game.advance(0L);
        wait(5.0F);
        assertEquals(1, this.combos.size());
    }
}
