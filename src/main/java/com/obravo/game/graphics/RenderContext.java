package com.obravo.game.graphics;

import com.obravo.game.texture.TextureAtlas;

import javax.microedition.khronos.opengles.GL10;

/**
 * What a draw needs: the GL of the current frame and the atlas that turns texture ids into GL
 * textures.
 */
public final class RenderContext {
    public final GL10 gl;
    private final TextureAtlas atlas;

    public RenderContext(GL10 gl, TextureAtlas atlas) {
        this.gl = gl;
        this.atlas = atlas;
    }

    public final void bindTexture(int id) {
        this.gl.glBindTexture(GL10.GL_TEXTURE_2D, this.atlas.region(id).name);
    }
}
