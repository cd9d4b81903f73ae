package com.obravo.game.sprite.anim;

import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.ImageSprite;
import com.obravo.game.texture.TextureAtlas;

import javax.microedition.khronos.opengles.GL10;

/**
 * A sequence of frames, each one of a few sprites drawn at its own x and y scale, all times ratio.
 * Its owner picks the frame.
 */
public class FrameAnimation {
    private static final float DEGREES = (float) (180.0D / Math.PI);
    public int frame = 0;
    public float progress = 0.0F;
    public float speed = 1.0F;
    public boolean finished = false;
    public boolean visible = true;
    public float angle = 0.0F;
    public float ratio = 1.0F;
    private float x = 0.0F;
    private float y = 0.0F;
    private ImageSprite[] sprites;
    private int[] frameSprites;
    private float[] frameScales;
    private TextureAtlas atlas;
    private int[] regionIds;

    /**
     * Frame i draws sprites[frameSprites[i]] scaled by frameScales[2i] across and frameScales[2i + 1]
     * up.
     */
    public FrameAnimation(ImageSprite[] sprites, int[] frameSprites, float[] frameScales) {
        this.sprites = sprites;
        this.frameSprites = frameSprites;
        this.frameScales = frameScales;
    }

    /**
     * One frame for each region, at full scale; init builds them.
     */
    public FrameAnimation(TextureAtlas atlas, int[] regionIds) {
        this.atlas = atlas;
        this.regionIds = regionIds;
    }

    public final void init() {
        int count = this.regionIds.length;
        this.sprites = new ImageSprite[count];
        this.frameSprites = new int[count];
        this.frameScales = new float[count * 2];
        for (int i = 0; i < count; i++) {
            this.sprites[i] = new ImageSprite(this.atlas.region(this.regionIds[i]));
            this.frameSprites[i] = i;
            this.frameScales[2 * i] = 1.0F;
            this.frameScales[2 * i + 1] = 1.0F;
        }
    }

    public final int getFrameCount() {
        return this.frameSprites.length;
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public final void draw(RenderContext context) {
        if (!this.visible) {
            return;
        }
        GL10 gl = context.gl;
        gl.glPushMatrix();
        gl.glTranslatef(this.x, this.y, 0.0F);
        gl.glRotatef(this.angle * DEGREES, 0.0F, 0.0F, 1.0F);
        gl.glScalef(this.ratio * this.frameScales[2 * this.frame], this.ratio * this.frameScales[2 * this.frame + 1], 1.0F);
        this.sprites[this.frameSprites[this.frame]].draw(context);
        gl.glPopMatrix();
    }
}
