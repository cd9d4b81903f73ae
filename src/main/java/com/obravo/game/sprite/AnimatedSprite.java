/*
 * Plays a strip of square frames laid side by side in one atlas region once: update turns game
 * time into frame steps and draw maps the current frame's columns onto the quad; after the last
 * frame it hides itself.
 */
package com.obravo.game.sprite;

import com.obravo.fruit.GameContext;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.texture.TextureAtlas;

/**
 * Plays its region as a row of square frames, one every frameDelay units of game time, once; then
 * it is done and hidden.
 */
public class AnimatedSprite extends Sprite {
    public float elapsed = 0.0F;
    public float frameDelay = 1.0F;
    public boolean done = false;
    private int frame = 0;

    public AnimatedSprite(TextureAtlas atlas, int id) {
        super(atlas, id);
    }

    public final void setFrame(int frame) {
        this.frame = frame;
    }

    /**
     * The region's width over its height, rounded: a 256 by 64 region gives 4 frames.
     */
    private int getFrameCount() {
        return Math.round(this.region.width / this.region.height);
    }

    public final void update(GameContext context) {
        if (this.done) {
            return;
        }
        this.elapsed += context.getDelta();
        // A long frame can pass several steps at once, keeping the leftover time.
        while (this.elapsed >= this.frameDelay) {
            this.elapsed -= this.frameDelay;
            this.frame++;
            if (this.frame >= getFrameCount()) {
                this.done = true;
                this.visible = false;
                return;
            }
        }
    }

    @Override
    public void draw(RenderContext context) {
        float cell = this.region.width / this.region.texWidth / getFrameCount();
        setTexCoords(this.frame * cell, (this.frame + 1) * cell);
        super.draw(context);
    }
}
