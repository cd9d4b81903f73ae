package com.obravo.game.sprite;

import com.obravo.game.texture.TextureAtlas;

/**
 * The plate behind the HUD's score. offset is the time since the last reset, counted down by its
 * owner.
 */
public class Panel extends Sprite {
    private static final int REGION = 140;
    public float offset = 0.0F;

    public Panel(TextureAtlas atlas) {
        super(atlas, REGION);
    }

    /**
     * Rebuilds the quad after a change of size.
     */
    public final void refresh() {
        buildVertices();
        buildBuffers();
    }

    public final void reset() {
        this.offset = 0.0F;
    }
}
