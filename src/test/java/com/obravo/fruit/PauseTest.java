/*
 * Checks that game time stands still while paused. Five seconds of Android clock during an
 * activity pause change neither the countdown nor a fruit's height on the first frame after
 * resume; the next frame moves both. Tapping the pause icon pauses the game and moves the icon off
 * that spot. A tap elsewhere resumes play.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obravo.fruit.entity.FruitObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class PauseTest {

    @Test
    public void pausingStopsGameTimeAndThePauseIconTogglesIt() throws Exception {
        GameHost host = new GameHost();
        PlayScene round = host.startRound();
        GameContext game = host.activity.getGameContext();
        FruitObject fruit = host.fruits().get(0);
        long remaining = round.countdown.getRemaining();
        float y = fruit.getY();

        host.controller.pause();
        assertTrue(game.isPaused());
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        host.controller.resume();
        // The first frame after resume must count none of the five seconds that passed while
        // paused.
        host.frame();
        assertEquals(remaining, round.countdown.getRemaining());
        assertEquals(y, fruit.getY(), 0.0F);
        host.frame();
        assertTrue(round.countdown.getRemaining() < remaining);
        assertTrue(fruit.getY() > y);

        // (-230, -150) is where the pause icon is hit. The tap's two frames run inside the tap
        // call.
        host.tap(-230.0F, -150.0F);
        assertTrue(game.isPaused());
        assertFalse(round.hud.hitsPauseIcon(-230.0F, -150.0F));
        remaining = round.countdown.getRemaining();
        y = fruit.getY();
        host.frames(50);
        assertEquals(remaining, round.countdown.getRemaining());
        assertEquals(y, fruit.getY(), 0.0F);
        host.tap(0.0F, 0.0F);
        assertFalse(game.isPaused());
        // The resuming tap's second frame already ran unpaused, so the countdown moved.
        assertTrue(round.countdown.getRemaining() < remaining);
        assertTrue(round.hud.hitsPauseIcon(-230.0F, -150.0F));
    }
}
