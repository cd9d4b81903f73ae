package com.obravo.fruit.entity;

import com.obravo.fruit.GameContext;
import com.obravo.game.sprite.Sprite;
import com.obravo.game.texture.TextureInfo;

/**
 * A juice splat left where a fruit was cut. It stays for lifetime units of game time, then fades by
 * alphaDelta a unit until it is finished. heading is its turn in degrees.
 */
public final class JuiceParticle extends Sprite {
    public boolean active = false;
    public boolean finished = false;
    public float alphaDelta = 0.0F;
    public float lifetime = 0.0F;
    public float heading = 0.0F;
    public int frameIndex = 0;

    public JuiceParticle(TextureInfo region) {
        super(region);
    }

    public final void update(GameContext context) {
        float delta = context.getDelta();
        this.angle = (float) Math.toRadians(this.heading);
        if (this.lifetime > 0.0F) {
            this.lifetime -= delta;
            return;
        }
        this.alpha += this.alphaDelta * delta;
        if (this.alpha <= 0.0F) {
            this.alpha = 0.0F;
            this.finished = true;
        }
    }
}
