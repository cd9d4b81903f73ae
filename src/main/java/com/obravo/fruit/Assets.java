package com.obravo.fruit;

import com.obravo.game.audio.Sounds;
import com.obravo.game.texture.TextureAtlas;

/**
 * The game's shared art and sounds, set up by GameActivity before any scene is built.
 */
public final class Assets {
    public static TextureAtlas atlas;
    public static Sounds sounds;

    private Assets() {
    }
}
