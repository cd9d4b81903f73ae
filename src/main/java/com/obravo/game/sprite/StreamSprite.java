package com.obravo.game.sprite;

import com.obravo.game.texture.TextureAtlas;

/**
 * The liquid stream's band.
 */
public class StreamSprite extends Sprite {
    private static final int REGION = 143;

    public StreamSprite(TextureAtlas atlas) {
        super(atlas, REGION);
    }

    /**
     * Puts the band's bottom-left corner at (x, y) from its position.
     */
    public final void setOffset(float x, float y) {
        setAnchor(x / this.width, y / this.height);
    }
}
