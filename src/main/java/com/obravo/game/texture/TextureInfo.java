package com.obravo.game.texture;

/**
 * A region of width by height at the top-left of an image of texWidth by texHeight. name is the GL
 * texture it was loaded into, 0 until then.
 */
public final class TextureInfo {
    public final String path;
    public final float width;
    public final float height;
    public final float texWidth;
    public final float texHeight;
    public int name = 0;

    public TextureInfo(String path, float width, float height, float texWidth, float texHeight) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
    }
}
