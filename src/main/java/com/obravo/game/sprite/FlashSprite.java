package com.obravo.game.sprite;

import com.obravo.game.texture.TextureInfo;

/**
 * A sprite shown for lifetime units of game time; its owner counts the lifetime down.
 */
public class FlashSprite extends Sprite {
    public float lifetime = 0.0F;

    public FlashSprite(TextureInfo region) {
        super(region);
    }
}
