/*
 * Checks scoring for cuts in one swipe and in separate swipes. Three fruits cut in one swipe score
 * a combo, with one flash and both HUD numbers showing the new score. Two fruits cut in separate
 * swipes score only their cuts.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;

import com.obravo.fruit.entity.FruitObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ComboTest {

    @Test
    public void threeQuickCutsMakeAComboAndTwoFarApartDoNot() throws Exception {
        GameHost host = new GameHost();
        PlayScene round = host.startRound();
        host.quietMoment();
        // Kinds 0, 1 and 2 at x -70, 0 and 70, all on the swipe's line at y 40.
        for (int i = -1; i <= 1; i++) {
            host.place(i + 1, 70.0F * i, 40.0F);
        }
        host.swipe(-200.0F, 40.0F, 200.0F, 40.0F, 12);
        host.frames(10);
        // One point for each of the three cuts, plus three for the combo.
        assertEquals(3 + 3, round.score);
        assertEquals(1, GameHost.size(round.effects, "activeFlashes"));
        assertEquals(6, GameHost.shown(round.hud, "counterText"));
        assertEquals(6, GameHost.shown(round.hud, "valueText"));

        host.frames(60);
        host.quietMoment();
        host.place(3, -100.0F, 40.0F);
        FruitObject second = host.place(6, 100.0F, 40.0F);
        // This stroke ends at x -20, so only the fruit at -100 is cut. The fruit at 100 has fallen
        // by the next swipe, which is drawn at its current height.
        host.swipe(-180.0F, 40.0F, -20.0F, 40.0F, 6);
        host.frames(10);
        host.swipe(20.0F, second.getY(), 180.0F, second.getY(), 6);
        host.frames(10);
        assertEquals(6 + 2, round.score);
        // The earlier flash has gone after 60 frames, and two single cuts add none.
        assertEquals(0, GameHost.size(round.effects, "activeFlashes"));
        assertEquals(8, GameHost.shown(round.hud, "counterText"));
    }
}
