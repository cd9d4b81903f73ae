/*
 * Plays one round to its end. A single cut scores 1. When the round leaves state 0 it is in state
 * 4, with the time-up flag set, sound 16 played last and the timer showing 0. One frame later it
 * is in state 5, with the best score updated and shown on the result panel. In state 5 no fruit is
 * launched and a blade stroke cuts nothing. A tap then restarts at state 0 with score 0, timer
 * 100, the best score kept and one fruit.
 */
package com.obravo.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.obravo.fruit.entity.FruitObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoundEndTest {

    @Test
    public void timeUpShowsTheResultAndATapStartsTheNextRound() throws Exception {
        GameHost host = new GameHost();
        PlayScene round = host.startRound();
        host.quietMoment();
        FruitObject fruit = host.place(0, 0.0F, 40.0F);
        host.swipe(-200.0F, fruit.getY(), 200.0F, fruit.getY(), 10);
        assertEquals(1, round.score);
        // Frames run until the countdown ends the round.
        while (round.state == 0) {
            host.frame();
        }
        assertEquals(4, round.state);
        assertTrue(round.hud.timeUp);
        assertEquals(16, (int) host.sounds.get(host.sounds.size() - 1));
        assertEquals(0, GameHost.shown(round, "timer"));
        host.frame();
        assertEquals(5, round.state);
        assertEquals(round.score, round.bestScore);
        assertEquals(round.score, GameHost.shown(round.resultPanel, "number"));

        // No new fruit comes, and a blade across a fruit scores nothing.
        int fruits = host.fruits().size();
        FruitObject late = host.place(1, 0.0F, 40.0F);
        host.frames(100);
        // Over 100 frames the count grows only by the fruit placed by hand.
        assertEquals(fruits + 1, host.fruits().size());
        int score = round.score;
        // The stroke is sent with no frame in between, and the blade is updated directly. Only the
        // blade's own check could cut the fruit.
        host.touch(MotionEvent.ACTION_DOWN, -200.0F, 40.0F);
        host.touch(MotionEvent.ACTION_MOVE, 0.0F, 40.0F);
        host.touch(MotionEvent.ACTION_MOVE, 200.0F, 40.0F);
        round.blade.update(host.activity.getGameContext());
        assertFalse(late.dying);
        assertEquals(score, round.score);

        host.tap(0.0F, 0.0F);
        assertEquals(0, round.state);
        assertEquals(0, round.score);
        assertEquals(100, GameHost.shown(round, "timer"));
        // Resetting the score leaves the best score from the finished round.
        assertEquals(score, round.bestScore);
        assertFalse(round.hud.timeUp);
        assertEquals(1, host.fruits().size());
    }
}
