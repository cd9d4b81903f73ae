package com.obravo.fruit;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.Screen;
import com.obravo.game.audio.Sounds;

import glstandin.StandInGL;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/**
 * Runs GameActivity under Robolectric and plays the parts the host leaves out: the GL thread (the
 * renderer's surface calls and frames, on the GL10 stand-in) and the player (MotionEvents on the
 * game view). Frames are FRAME_MS apart on the Android clock.
 */
public final class GameHost {
    public static final long FRAME_MS = 20L;
    public final ActivityController<GameActivity> controller;
    public final GameActivity activity;
    public final StandInGL gl = new StandInGL();
    public final GameRenderer renderer;
    /** Every sound id the game played, in order. */
    public final List<Integer> sounds = new ArrayList<Integer>();
    private long downTime = 0L;

    public GameHost() throws IOException {
        this.controller = Robolectric.buildActivity(GameActivity.class).setup();
        this.activity = this.controller.get();
        Assets.sounds = new Sounds(this.activity.getAssets(), "sounds") {
            @Override
            public void play(int id) {
                GameHost.this.sounds.add(id);
                super.play(id);
            }
        };
        this.renderer = new GameRenderer(this.activity);
        this.renderer.onSurfaceCreated(this.gl.gl, null);
        this.renderer.onSurfaceChanged(this.gl.gl, 800, 480);
    }

    public void frame() {
        this.renderer.onDrawFrame(this.gl.gl);
        ShadowSystemClock.advanceBy(Duration.ofMillis(FRAME_MS));
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    /** Draws frames until the round is the current scene and has started. */
    public PlayScene startRound() {
        while (!(this.activity.getScene() instanceof PlayScene)) {
            frame();
        }
        frame();
        return round();
    }

    public PlayScene round() {
        return (PlayScene) this.activity.getScene();
    }

    public List<FruitObject> fruits() {
        FruitObject[] buffer = new FruitObject[64];
        int count = round().spawner.fillBuffer(buffer);
        return new ArrayList<FruitObject>(Arrays.asList(buffer).subList(0, count));
    }

    /** Draws frames until a wave has just come, then clears the fruit: the next wave is 40 units away. */
    public void quietMoment() {
        PlayScene round = round();
        float before;
        do {
            before = round.elapsedTime;
            frame();
        } while (round.elapsedTime >= before);
        round.spawner.removeAll();
    }

    /** A fruit of kind at (x, y), at rest and starting to fall. */
    public FruitObject place(int kind, float x, float y) {
        FruitObject fruit = round().spawner.spawnFruit(kind);
        fruit.setX(x);
        fruit.setY(y);
        fruit.setMotion(0.0F, 0.0F, Config.gravity);
        return fruit;
    }

    /** A private field of one of the game's objects, read as the game holds it. */
    public static Object field(Object owner, String name) {
        for (Class<?> type = owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(owner);
            } catch (NoSuchFieldException e) {
                continue;
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(name);
    }

    /** How many items a list field of the game's object holds. */
    public static int size(Object owner, String name) {
        return ((List<?>) field(owner, name)).size();
    }

    /** The number a NumberDisplay field of the game's object shows. */
    public static int shown(Object owner, String name) {
        return (Integer) field(field(owner, name), "value");
    }

    /** A touch at scene coordinates (x, y), sent to the game view in its pixels. */
    public void touch(int action, float x, float y) {
        View view = ((ViewGroup) this.activity.findViewById(android.R.id.content)).getChildAt(0);
        long now = SystemClock.uptimeMillis();
        if (action == MotionEvent.ACTION_DOWN) {
            this.downTime = now;
        }
        float px = (x + Screen.width / 2.0F) * view.getWidth() / Screen.width;
        float py = (Screen.height / 2.0F - y) * view.getHeight() / Screen.height;
        MotionEvent event = MotionEvent.obtain(this.downTime, now, action, px, py, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    /** A stroke from (x0, y0) to (x1, y1) in steps, one frame apart. */
    public void swipe(float x0, float y0, float x1, float y1, int steps) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        frame();
        for (int i = 1; i <= steps; i++) {
            touch(MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps);
            frame();
        }
        touch(MotionEvent.ACTION_UP, x1, y1);
        frame();
    }
}
