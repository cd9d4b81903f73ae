/*
 * Robolectric tests of the effect pools and of LiquidStream; first() reads element 0 of a named
 * list field by reflection through GameHost.field. The first test spawns one emitter, one flash
 * and one splash, keeps those objects and lets them finish. It then spawns again and expects the
 * very same objects back, which shows that finished ones are reused rather than new ones made. The
 * second test drives one stream through its states by hand.
 */
package com.obravo.fruit.effect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.obravo.fruit.GameContext;
import com.obravo.fruit.GameHost;
import com.obravo.fruit.PlayScene;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.sprite.anim.FrameAnimation;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EffectsTest {

    private static Object first(Object owner, String list) {
        return ((List<?>) GameHost.field(owner, list)).get(0);
    }

    @Test
    public void finishedEffectsGoBackToTheirFreeListsAndAreReused() throws Exception {
        GameHost host = new GameHost();
        PlayScene round = host.startRound();
        host.quietMoment();
        FruitObject fruit = host.place(0, 0.0F, 40.0F);
        TrailSegment segment = new TrailSegment();
        round.effects.spawnAt(fruit, segment);
        round.effects.spawnBurst(0.0F, 0.0F, 117, 30.0F);
        round.splashes.spawnParticles(fruit, segment);
        // The first spawned objects are kept so that assertSame can later compare identity.
        FrameAnimation emitter = (FrameAnimation) first(round.effects, "activeEmitters");
        Object flash = first(round.effects, "activeFlashes");
        Object splash = first(round.splashes, "activeItems");
        // five frames at half a frame a unit: finished within 10 units, pinned to its last frame
        host.frames(17);
        assertTrue(emitter.finished);
        assertEquals(4, emitter.frame);
        assertEquals(0, GameHost.size(round.effects, "activeEmitters"));
        // up to 180 units, then a fade of 50
        host.frames(400);
        assertEquals(0, GameHost.size(round.effects, "activeFlashes"));
        assertEquals(0, GameHost.size(round.splashes, "activeItems"));
        round.effects.spawnAt(fruit, segment);
        round.effects.spawnBurst(0.0F, 0.0F, 117, 30.0F);
        round.splashes.spawnParticles(fruit, segment);
        assertSame(emitter, first(round.effects, "activeEmitters"));
        assertSame(flash, first(round.effects, "activeFlashes"));
        assertSame(splash, first(round.splashes, "activeItems"));
    }

    @Test
    public void aLiquidStreamFadesInPoursItsLengthAndFadesOut() throws Exception {
        GameHost host = new GameHost();
        LiquidStream stream = host.startRound().stream;
        GameContext game = new GameContext();
        // The context is never advanced again, so every update below reads the same time from it.
        game.advance(0L);
        game.advance(100L);
        stream.launch();
        float x = stream.liquidSprite.x;
        float y = stream.liquidSprite.y;
        int updates = 0;
        // State 0 must last exactly seven updates before the stream moves on.
        while (stream.state == 0) {
            stream.update(game);
            updates++;
        }
        assertEquals(7, updates);
        while (stream.state != 3) {
            stream.update(game);
        }
        // Between launch and state 3, the sprite moves 150 from where launch left it, and its
        // alpha ends at 0.
        float dx = stream.liquidSprite.x - x;
        float dy = stream.liquidSprite.y - y;
        assertEquals(150.0F, (float) Math.hypot(dx, dy), 1e-3F);
        assertEquals(0.0F, stream.liquidSprite.alpha, 0.0F);
        // stopped, it stays idle past its interval; started, it pours again within one
        stream.stop();
        // After stop, 100 updates must leave the state at 3; after start, the loop ends as soon as
        // the state leaves 3 and expects it back at 0.
        for (int i = 0; i < 100; i++) {
            stream.update(game);
        }
        assertEquals(3, stream.state);
        stream.start();
        for (int i = 0; i < 100 && stream.state == 3; i++) {
            stream.update(game);
        }
        assertEquals(0, stream.state);
    }
}
