package com.obravo.game.sprite.text;

import com.obravo.game.graphics.RenderContext;
import com.obravo.game.sprite.Sprite;
import com.obravo.game.texture.TextureInfo;

import javax.microedition.khronos.opengles.GL10;

/**
 * Draws an int with a digit strip: a region holding the glyphs 0 to 9 side by side. By default the
 * number hangs left and down from its position, so its top-right corner is there.
 */
public class NumberDisplay extends Sprite {
    private final int glyphs;
    private float spacingX;
    private float spacingY = 0.0F;
    private int value = 0;

    public NumberDisplay(TextureInfo strip) {
        this(strip, 0.0F, 10);
        setAnchor(-1.0F, -1.0F);
    }

    public NumberDisplay(TextureInfo strip, float spacing, int glyphs) {
        super(strip);
        this.spacingX = spacing;
        this.glyphs = glyphs;
        prepare();
    }

    /**
     * Sizes the quad to one glyph.
     */
    public final void prepare() {
        setSize(this.region.width / this.glyphs, this.region.height);
        buildVertices();
        buildBuffers();
    }

    /**
     * Each digit steps by the glyph width plus spacingX, and by spacingY upwards.
     */
    public final void setSpacing(float spacingX, float spacingY) {
        this.spacingX = spacingX;
        this.spacingY = spacingY;
    }

    public final void setValue(int value) {
        this.value = value;
    }

    @Override
    public final void draw(RenderContext context) {
        if (!this.visible) {
            return;
        }
        String digits = Integer.toString(this.value);
        int count = digits.length();
        float step = this.width + this.spacingX;
        float glyph = this.region.width / this.region.texWidth / this.glyphs;
        GL10 gl = context.gl;
        gl.glPushMatrix();
        gl.glTranslatef(this.x, this.y, 0.0F);
        gl.glScalef(this.scale, this.scale, 1.0F);
        float left = this.anchorX * (count * step - this.spacingX);
        float bottom = this.anchorY * this.height;
        for (int i = 0; i < count; i++) {
            int digit = digits.charAt(i) - '0';
            if (digit >= 0) {
                setTexCoords(digit * glyph, (digit + 1) * glyph);
                drawQuad(gl, this.region.name, left + i * step, bottom + i * this.spacingY);
            }
        }
        gl.glPopMatrix();
    }
}
