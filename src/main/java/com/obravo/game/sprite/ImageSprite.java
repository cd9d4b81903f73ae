package com.obravo.game.sprite;

import com.obravo.game.texture.TextureInfo;

/**
 * A sprite of a whole region, at the region's size or stretched to a given one.
 */
public class ImageSprite extends Sprite {

    public ImageSprite(TextureInfo region) {
        super(region);
    }

    public ImageSprite(TextureInfo region, float width, float height) {
        super(region);
        setSize(width, height);
        buildVertices();
        buildBuffers();
    }
}
