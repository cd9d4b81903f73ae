/*
 * Runs the whole game headless under Robolectric and prints what it sees instead of asserting
 * anything. GameHost steps frames, sends synthetic taps and swipes, and exposes the running round.
 * The single test, play(), runs launch, waves, swipe, combos, pause and timeUp in that order. Each
 * step continues from the game state the previous one left, through the one shared host field.
 * play() fetches the round only after launch() has stepped into a PlayScene, and several loops
 * step frames until a condition holds with no frame limit, so a game that never reaches that
 * condition keeps the test running.
 */
package com.obravo.fruit;

import com.obravo.fruit.entity.FruitObject;
import com.obravo.fruit.model.ModelData;
import com.obravo.fruit.model.ModelTable;
import com.obravo.game.Scene;

import java.io.IOException;
import java.time.Duration;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * The start: runs the game in Robolectric, plays the GL thread and the player through GameHost, and
 * prints what the game did. Run with: mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Created in play() and read by every step and by timer(), so all the steps work on one game.
     */
    private GameHost host;

    /**
     * Formats with String.format's rules and prints one line to standard output.
     */
    private static void say(String format, Object... args) {
        System.out.println(String.format(format, args));
    }

    /**
     * Position is printed rounded to whole units and velocity to one decimal.
     */
    private String describe(FruitObject f) {
        return String.format("kind %d at (%.0f, %.0f) moving (%.1f, %.1f)", f.kind, f.getX(), f.getY(),
                f.getVelocityX(), f.getVelocityY());
    }

    /**
     * The value GameHost.shown gives for the round's "timer" member; pause() reads the countdown's
     * remaining milliseconds directly instead.
     */
    private int timer() {
        return GameHost.shown(this.host.round(), "timer");
    }

    @Test
    public void play() throws IOException {
        this.host = new GameHost();
        launch();
        PlayScene round = this.host.round();
        waves(round);
        swipe(round);
        combos(round);
        pause(round);
        timeUp(round);
    }

    private void launch() {
        say("== launch");
        // The draw count is the total of glDrawArrays calls the host's GL has counted so far.
        this.host.frame();
        say("frame 1: %s drew %d quads (background, sprite, icon, animation frame); then loaded, ready=%s",
                this.host.activity.getScene().getClass().getSimpleName(), this.host.gl.count("glDrawArrays"),
                this.host.activity.isReady());
        // Models 0 to 10 are printed, and each must have at least two sub-meshes, or indexing
        // meshes[1] throws.
        for (int i = 0; i < 11; i++) {
            ModelData model = ModelTable.instance2.getModel(i);
            say("model %2d loaded: main mesh %d vertices, %d sub-meshes of %d and %d", i, model.mainMesh.vertexCount,
                    model.meshes.length, model.meshes[0].vertexCount, model.meshes[1].vertexCount);
        }
        Scene last = null;
        // Steps frames until the scene is a PlayScene, printing each scene once, when the identity
        // check against last sees it change.
        while (!(this.host.activity.getScene() instanceof PlayScene)) {
            this.host.frame();
            if (this.host.activity.getScene() != last) {
                last = this.host.activity.getScene();
                say("switched to %s", last.getClass().getSimpleName());
            }
        }
        // One more frame after the switch; get(0) then expects at least one fruit in flight and
        // throws on an empty list.
        this.host.frame();
        say("the round started: timer %d, fruit in flight: %s", timer(), describe(this.host.fruits().get(0)));
    }

    private void waves(PlayScene round) {
        say("== a round with waves of fruit");
        // Identity sets count each fruit object once even when it comes back in later frames,
        // whatever its equals does; made keeps every object seen, last only the previous frame's.
        Set<FruitObject> made = Collections.newSetFromMap(new IdentityHashMap<FruitObject, Boolean>());
        Set<FruitObject> last = Collections.newSetFromMap(new IdentityHashMap<FruitObject, Boolean>());
        last.addAll(this.host.fruits());
        long lastWave = 0L;
        // Integer division gives the number of frames in 12000 ms of game time.
        for (int frame = 1; frame <= 12000 / GameHost.FRAME_MS; frame++) {
            this.host.frame();
            List<FruitObject> now = this.host.fruits();
            TreeMap<Integer, Integer> kinds = new TreeMap<Integer, Integer>();
            for (FruitObject f : now) {
                // A fruit in flight now but not in the previous frame is new, so any frame with
                // new fruit counts as a wave; the TreeMap prints its kinds in ascending order.
                if (!last.contains(f)) {
                    kinds.merge(f.kind, 1, Integer::sum);
                }
            }
            made.addAll(now);
            last.clear();
            last.addAll(now);
            if (!kinds.isEmpty()) {
                long time = this.host.activity.getGameContext().getTime();
                // Multiplying ms by 0.03 gives units of a thirtieth of a second: a wave 1000 ms
                // after the last prints as 30.0.
                say("%5d ms (%.1f units after the last): wave of %s (kind=count), timer %d, %d in flight, %d fruit objects made",
                        time, (time - lastWave) * 0.03F, kinds, timer(), now.size(), made.size());
                lastWave = time;
            }
        }
    }

    private void swipe(PlayScene round) {
        say("== a swipe cuts fruit");
        this.host.quietMoment();
        FruitObject fruit = this.host.place(0, 0.0F, 40.0F);
        int score = round.score;
        say("a fruit %s", describe(fruit));
        this.host.swipe(-200.0F, -60.0F, 200.0F, -60.0F, 10);
        say("swipe beside it: dying=%s, score +%d", fruit.dying, round.score - score);
        // Clearing the recorded sounds leaves only what the cutting swipe plays.
        this.host.sounds.clear();
        this.host.swipe(-200.0F, fruit.getY(), 200.0F, fruit.getY(), 10);
        say("swipe across it: dying=%s, score +%d, sound played %s", fruit.dying, round.score - score, this.host.sounds);
        // Active and free lists are added so that a spark or emitter that has already finished
        // still counts as played.
        say("effects: %d juice splashes active; sparks played %d, emitters played %d",
                GameHost.size(round.splashes, "activeItems"),
                GameHost.size(round.effects, "activeSparks") + GameHost.size(round.effects, "freeSparks"),
                GameHost.size(round.effects, "activeEmitters") + GameHost.size(round.effects, "freeEmitters"));
        // Steps until the fruit is no longer alive, printing every 25th frame, with no limit.
        for (int i = 0; fruit.alive; i++) {
            this.host.frame();
            if (i % 25 == 0) {
                say("  halves: front drawn %s at offset (%.0f, %.0f), back drawn %s; fruit at (%.0f, %.0f)",
                        fruit.drawFront, fruit.offsetX, fruit.offsetY, fruit.drawBack, fruit.getX(), fruit.getY());
            }
        }
        say("both halves left the screen: the fruit died and went back to its pool");
    }

    private void combos(PlayScene round) {
        say("== cuts score and quick runs make combos");
        this.host.quietMoment();
        int score = round.score;
        // Places kinds 0, 1 and 2 at x -70, 0 and 70, all at y 40, so the one swipe along y 40
        // crosses all three.
        for (int i = -1; i <= 1; i++) {
            this.host.place(i + 1, 70.0F * i, 40.0F);
        }
        this.host.swipe(-200.0F, 40.0F, 200.0F, 40.0F, 12);
        this.host.frames(10);
        say("three quick cuts: score +%d, bursts %d, HUD shows %d", round.score - score,
                GameHost.size(round.effects, "activeFlashes"), GameHost.shown(round.hud, "counterText"));
        this.host.frames(60);
        this.host.quietMoment();
        score = round.score;
        this.host.place(3, -100.0F, 40.0F);
        FruitObject second = this.host.place(6, 100.0F, 40.0F);
        this.host.swipe(-180.0F, 40.0F, -20.0F, 40.0F, 6);
        this.host.frames(10);
        // Uses the second fruit's y as it is now, since a swipe and ten frames have passed since
        // it was placed.
        this.host.swipe(20.0F, second.getY(), 180.0F, second.getY(), 6);
        this.host.frames(10);
        say("two cuts far apart: score +%d, bursts %d, HUD shows %d", round.score - score,
                GameHost.size(round.effects, "activeFlashes"), GameHost.shown(round.hud, "counterText"));
    }

    private void pause(PlayScene round) {
        say("== pause and resume");
        // Falls back to placing a kind 0 fruit at the origin when nothing is in flight.
        FruitObject fruit = this.host.fruits().isEmpty() ? this.host.place(0, 0.0F, 0.0F) : this.host.fruits().get(0);
        long remaining = round.countdown.getRemaining();
        float y = fruit.getY();
        // Robolectric's clock moves 5 s between pause and resume, so the print shows whether that
        // wall time reaches the timer or the fruit.
        this.host.controller.pause();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(5));
        this.host.controller.resume();
        this.host.frame();
        say("activity paused for 5 s of wall time: timer %d ms -> %d ms, fruit y %.1f -> %.1f",
                remaining, round.countdown.getRemaining(), y, fruit.getY());
        // The message names this point as the pause icon; the 100 frames that follow show whether
        // the timer and the fruit stay still.
        this.host.tap(-230.0F, -150.0F);
        remaining = round.countdown.getRemaining();
        y = fruit.getY();
        this.host.frames(100);
        say("pause icon tapped: paused=%s; 2 s later timer %d ms -> %d ms, fruit y %.1f -> %.1f",
                this.host.activity.getGameContext().isPaused(), remaining, round.countdown.getRemaining(), y, fruit.getY());
        this.host.tap(0.0F, 0.0F);
        this.host.frames(10);
        say("next tap: paused=%s, timer %d ms", this.host.activity.getGameContext().isPaused(),
                round.countdown.getRemaining());
    }

    private void timeUp(PlayScene round) {
        say("== time up, the result, and the next round");
        int state = round.state;
        // Steps until the round reaches state 5, printing each state change once, with no frame
        // limit.
        while (round.state != 5) {
            this.host.frame();
            if (round.state != state) {
                state = round.state;
                say("state %d: timer %d, score %d, time-up %s, result shows %d", state, timer(), round.score,
                        round.hud.timeUp, GameHost.shown(round.resultPanel, "number"));
            }
        }
        this.host.frames(50);
        say("still state %d, fruits in flight %d", round.state, this.host.fruits().size());
        // The best score is kept before the tap so the print can compare it with the one after.
        int best = round.bestScore;
        this.host.tap(0.0F, 0.0F);
        say("a tap: state %d, score %d, timer %d, best %d (was %d)", round.state, round.score, timer(),
                round.bestScore, best);
    }
}
