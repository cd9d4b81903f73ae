/*
 * Pools three kinds of short-lived sprites: cut sparks, frame-animated emitters and timed flashes,
 * each with an active list and a free list. spawnAt and spawnBurst take a sprite from the free
 * list or allocate one, reset it and add it to the active list. update advances the active sprites
 * and then moves ended ones back to their free list, while clearAll retires everything at once.
 * Each active list's monitor also guards its free list. update and draw copy the active list into
 * their own buffer under that lock and then work on the copy outside it.
 */
package com.obravo.fruit.effect;

import com.obravo.fruit.Assets;
import com.obravo.fruit.GameContext;
import com.obravo.fruit.entity.FruitObject;
import com.obravo.game.graphics.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.AnimatedSprite;
import com.obravo.game.sprite.FlashSprite;
import com.obravo.game.sprite.ImageSprite;
import com.obravo.game.sprite.anim.FrameAnimation;
import com.obravo.game.util.ObjectList;

import java.util.Iterator;

public final class ParticleSystem extends GameObject {
    private ObjectList activeSparks = null;
    private ObjectList freeSparks = null;
    /**
     * Update and draw each get their own 20-entry buffer, so the two passes never write into the
     * same array.
     */
    private AnimatedSprite[] sparksToUpdate = null;
    private AnimatedSprite[] sparksToDraw = null;
    private ObjectList activeEmitters = null;
    private ObjectList freeEmitters = null;
    private FrameAnimation[] emitterUpdateBuffer = null;
    private FrameAnimation[] emitterDrawBuffer = null;
    private ObjectList activeFlashes = null;
    private ObjectList freeFlashes = null;
    private FlashSprite[] flashUpdateBuffer = null;
    private FlashSprite[] flashDrawBuffer = null;
    private float[] emitterRates = null;
    private int[] emitterFrameCounts = null;
    private ImageSprite[] emitterSprites;

    public ParticleSystem(GameContext context) {
        super(context);
        this.activeSparks = new ObjectList(20);
        this.freeSparks = new ObjectList(20);
        this.sparksToUpdate = new AnimatedSprite[20];
        this.sparksToDraw = new AnimatedSprite[20];
        this.activeEmitters = new ObjectList(20);
        this.freeEmitters = new ObjectList(20);
        this.emitterUpdateBuffer = new FrameAnimation[20];
        this.emitterDrawBuffer = new FrameAnimation[20];
        this.activeFlashes = new ObjectList(8);
        this.freeFlashes = new ObjectList(8);
        this.flashUpdateBuffer = new FlashSprite[8];
        this.flashDrawBuffer = new FlashSprite[8];
        // These arrays and emitterSprites are passed as they are to every FrameAnimation built in
        // spawnAt.
        this.emitterFrameCounts = new int[]{0, 0, 1, 1, 1};
        this.emitterRates = new float[]{1.0F, 1.0F, 1.5F, 1.5F, 3.5F, 3.5F, 3.0F, 3.0F, 1.5F, 1.5F};
        this.emitterSprites = new ImageSprite[]{new ImageSprite(Assets.atlas.region(100)), new ImageSprite(Assets.atlas.region(99))};
    }

    /**
     * Copies the active emitters into the caller's buffer under the list lock and returns how many
     * were copied. Slots past that count are nulled, so a buffer that held more entries last time
     * keeps no old references. On an empty list it returns 0 and leaves the buffer untouched.
     */
    private int recycleEmitters(FrameAnimation[] emitters) {
        synchronized (this.activeEmitters) {
            int count = this.activeEmitters.size();
            if (count > 0) {
                this.activeEmitters.copyTo(emitters);

                for (int i = count; i < emitters.length; ++i) {
                    emitters[i] = null;
                }

                return count;
            }
        }

        return 0;
    }

    /**
     * Same snapshot as recycleEmitters, for sparks.
     */
    private int recycleSparks(AnimatedSprite[] sparks) {
        synchronized (this.activeSparks) {
            int count = this.activeSparks.size();
            if (count > 0) {
                this.activeSparks.copyTo(sparks);

                for (int i = count; i < sparks.length; ++i) {
                    sparks[i] = null;
                }

                return count;
            }
        }

        return 0;
    }

    /**
     * Retires every active spark, emitter and flash to its free list. Each is also marked done or
     * finished and hidden, or given zero lifetime, so a copy still held in a snapshot buffer looks
     * ended to the checks in update.
     */
    public final void clearAll() {
        synchronized (this.activeSparks) {
            Iterator iterator = this.activeSparks.iterator();

            while (iterator.hasNext()) {
                AnimatedSprite sprite = (AnimatedSprite) iterator.next();
                iterator.remove();
                sprite.done = true;
                sprite.visible = false;
                this.freeSparks.add(sprite);
            }
        }

        synchronized (this.activeEmitters) {
            Iterator iterator = this.activeEmitters.iterator();

            while (iterator.hasNext()) {
                FrameAnimation emitter = (FrameAnimation) iterator.next();
                emitter.finished = true;
                emitter.visible = false;
                iterator.remove();
                this.freeEmitters.add(emitter);
            }
        }

        synchronized (this.activeFlashes) {
            Iterator iterator = this.activeFlashes.iterator();

            while (iterator.hasNext()) {
                FlashSprite flash = (FlashSprite) iterator.next();
                flash.lifetime = 0.0F;
                iterator.remove();
                this.freeFlashes.add(flash);
            }
        }

    }

    /**
     * Shows atlas image gfxId at (x, y) for lifetime time units; update subtracts each frame's
     * delta and recycles the flash once the value is 0 or less.
     */
    public final void spawnBurst(float x, float y, int gfxId, float lifetime) {
        FlashSprite flash = null;
        synchronized (this.activeFlashes) {
            if (this.freeFlashes.size() > 0) {
                flash = (FlashSprite) this.freeFlashes.take();
                flash.setRegion(Assets.atlas.region(gfxId));
                flash.lifetime = lifetime;
            }
        }

        // With no free flash, a new one is built outside the lock and only the add below takes it
        // again.
        if (flash == null) {
            flash = new FlashSprite(Assets.atlas.region(gfxId));
            flash.lifetime = lifetime;
        }

        flash.setPosition(x, y);
        synchronized (this.activeFlashes) {
            this.activeFlashes.add(flash);
        }

    }

    /**
     * Starts a spark and an emitter at the fruit's position, both turned to the cut segment's
     * rotation. A reused spark is re-pointed at the current fruit model's sparkRegion image. Every
     * field that update relies on is reset, because pooled objects keep the values from their last
     * use.
     */
    public final void spawnAt(FruitObject fruit, TrailSegment segment) {
        synchronized (this.activeSparks) {
            AnimatedSprite sprite;
            if (this.freeSparks.size() > 0) {
                sprite = (AnimatedSprite) this.freeSparks.take();
                sprite.setRegion(Assets.atlas.region(fruit.model.sparkRegion));
            } else {
                sprite = new AnimatedSprite(Assets.atlas, fruit.model.sparkRegion);
            }

            sprite.scale = 1.5F;
            sprite.setFrame(0);
            sprite.elapsed = 0.0F;
            sprite.frameDelay = 0.55F;
            sprite.done = false;
            sprite.visible = true;
            sprite.angle = segment.rotation;
            sprite.setPosition(fruit.getX(), fruit.getY());
            this.activeSparks.add(sprite);
        }

        synchronized (this.activeEmitters) {
            FrameAnimation emitter = null;
            if (this.freeEmitters.size() > 0) {
                emitter = (FrameAnimation) this.freeEmitters.take();
            }

            if (emitter == null) {
                emitter = new FrameAnimation(this.emitterSprites, this.emitterFrameCounts, this.emitterRates);
            }

            emitter.frame = 0;
            emitter.progress = 0.0F;
            // Progress grows by speed times delta, so at 0.5 a delta of 2 moves one frame.
            emitter.speed = 0.5F;
            emitter.finished = false;
            emitter.visible = true;
            emitter.angle = segment.rotation;
            emitter.setPosition(fruit.getX(), fruit.getY());
            this.activeEmitters.add(emitter);
        }

    }

    public final void update(GameContext context) {
        AnimatedSprite sprite;
        int i;
        // Sparks run their own update; the done flag checked in the sweep below decides when they
        // return to the pool.
        int count = this.recycleSparks(this.sparksToUpdate);

        for (i = 0; i < count; ++i) {
            sprite = this.sparksToUpdate[i];
            sprite.update(context);
        }

        count = this.recycleEmitters(this.emitterUpdateBuffer);

        int frame;
        FrameAnimation emitter;
        for (i = 0; i < count; ++i) {
            emitter = this.emitterUpdateBuffer[i];
            if (!emitter.finished) {
                // The frame is progress rounded to the nearest whole number: with speed 0.5 and
                // delta 1, progress goes 0.5, 1.0, 1.5, giving frames 1, 1, 2. Reaching
                // getFrameCount ends the emitter, hides it and clamps it to the last frame.
                emitter.progress += emitter.speed * context.getDelta();
                frame = Math.round(emitter.progress);
                if (frame >= emitter.getFrameCount()) {
                    emitter.finished = true;
                    emitter.visible = false;
                    frame = emitter.getFrameCount() - 1;
                }

                emitter.frame = frame;
            }
        }

        ObjectList flashes = this.activeFlashes;
        // Flashes go through ObjectList.snapshot into their own buffer; the returned count bounds
        // the loop.
        count = ObjectList.snapshot(flashes, this.flashUpdateBuffer, flashes);
        float delta = context.getDelta();

        FlashSprite flash;
        for (i = 0; i < count; ++i) {
            flash = this.flashUpdateBuffer[i];
            // Only positive lifetimes are reduced; a flash at 0 or below is removed in the sweep
            // below.
            if (flash.lifetime > 0.0F) {
                flash.lifetime -= delta;
            }
        }

        // The sweeps run after the updates, so an object that ended in this pass goes back to its
        // free list in the same call.
        synchronized (this.activeSparks) {
            Iterator iterator = this.activeSparks.iterator();

            while (iterator.hasNext()) {
                sprite = (AnimatedSprite) iterator.next();
                if (sprite.done) {
                    iterator.remove();
                    this.freeSparks.add(sprite);
                }
            }
        }

        synchronized (this.activeEmitters) {
            Iterator iterator = this.activeEmitters.iterator();

            while (iterator.hasNext()) {
                emitter = (FrameAnimation) iterator.next();

                if (emitter.finished) {
                    iterator.remove();
                    this.freeEmitters.add(emitter);
                }
            }
        }

        synchronized (this.activeFlashes) {
            Iterator iterator = this.activeFlashes.iterator();

            while (iterator.hasNext()) {
                flash = (FlashSprite) iterator.next();
                if (flash.lifetime <= 0.0F) {
                    iterator.remove();
                    this.freeFlashes.add(flash);
                }
            }
        }

    }

    /**
     * Draws sparks, then emitters, then flashes, each from a snapshot buffer separate from the
     * ones update fills.
     */
    public final void draw(RenderContext context) {
        int count;
        int j;

        count = this.recycleSparks(this.sparksToDraw);

        for (j = 0; j < count; ++j) {
            AnimatedSprite spark = this.sparksToDraw[j];
            spark.draw(context);
        }

        count = this.recycleEmitters(this.emitterDrawBuffer);
        FrameAnimation[] emitters = this.emitterDrawBuffer;

        for (int k = 0; k < count; ++k) {
            FrameAnimation emitter = emitters[k];
            emitter.draw(context);
        }

        ObjectList activeList = this.activeFlashes;
        count = ObjectList.snapshot(activeList, this.flashDrawBuffer, activeList);
        FlashSprite[] flashes = this.flashDrawBuffer;

        for (j = 0; j < count; ++j) {
            FlashSprite flashSprite = flashes[j];
            flashSprite.draw(context);
        }

    }
}
