package com.obravo.game.sprite;

import com.obravo.game.graphics.RenderContext;
import com.obravo.game.texture.TextureAtlas;
import com.obravo.game.texture.TextureInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * A textured quad of width by height at (x, y), turned by angle (radians) and scaled by scale. The
 * anchor places the quad against the position in parts of its size: (-0.5, -0.5) centres it,
 * (0, 0) puts its bottom-left corner there.
 */
public class Sprite {
    private static final float DEGREES = (float) (180.0D / Math.PI);
    public float x = 0.0F;
    public float y = 0.0F;
    public float scale = 1.0F;
    public float angle = 0.0F;
    public float alpha = 1.0F;
    public float tint = 1.0F;
    public boolean visible = true;
    protected TextureInfo region;
    protected float width;
    protected float height;
    protected float anchorX = -0.5F;
    protected float anchorY = -0.5F;
    private final float[] vertices = new float[8];
    private FloatBuffer vertexBuffer;
    private FloatBuffer texBuffer;

    public Sprite(TextureInfo region) {
        this.region = region;
        this.width = region.width;
        this.height = region.height;
        buildVertices();
        buildBuffers();
    }

    public Sprite(TextureAtlas atlas, int id) {
        this(atlas.region(id));
    }

    public final void setRegion(TextureInfo region) {
        this.region = region;
        this.width = region.width;
        this.height = region.height;
        buildVertices();
        buildBuffers();
    }

    public final void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Takes effect once buildVertices and buildBuffers have run.
     */
    public final void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public final float getWidth() {
        return this.width;
    }

    public final float getHeight() {
        return this.height;
    }

    public final void setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
    }

    /**
     * The quad from (0, 0) to (width, height) as a triangle strip.
     */
    public final void buildVertices() {
        float[] v = this.vertices;
        v[0] = 0.0F;
        v[1] = 0.0F;
        v[2] = this.width;
        v[3] = 0.0F;
        v[4] = 0.0F;
        v[5] = this.height;
        v[6] = this.width;
        v[7] = this.height;
    }

    public final void buildBuffers() {
        this.vertexBuffer = floatBuffer(8);
        this.vertexBuffer.put(this.vertices).position(0);
        this.texBuffer = floatBuffer(8);
        setTexCoords(0.0F, this.region.width / this.region.texWidth);
    }

    /**
     * Maps the quad onto the columns u0 to u1 of the region's image, all of its rows.
     */
    protected final void setTexCoords(float u0, float u1) {
        float v1 = this.region.height / this.region.texHeight;
        this.texBuffer.put(u0).put(v1).put(u1).put(v1).put(u0).put(0.0F).put(u1).put(0.0F).position(0);
    }

    protected static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public void draw(RenderContext context) {
        draw(context.gl, this.region.name);
    }

    public final void draw(GL10 gl, int texture) {
        if (!this.visible) {
            return;
        }
        gl.glPushMatrix();
        gl.glTranslatef(this.x, this.y, 0.0F);
        gl.glRotatef(this.angle * DEGREES, 0.0F, 0.0F, 1.0F);
        gl.glScalef(this.scale, this.scale, 1.0F);
        drawQuad(gl, texture, this.anchorX * this.width, this.anchorY * this.height);
        gl.glPopMatrix();
    }

    /**
     * Draws the quad with its bottom-left corner at (left, bottom) of the current matrix.
     */
    protected final void drawQuad(GL10 gl, int texture, float left, float bottom) {
        gl.glPushMatrix();
        gl.glTranslatef(left, bottom, 0.0F);
        gl.glColor4f(this.tint, this.tint, this.tint, this.alpha);
        gl.glBindTexture(GL10.GL_TEXTURE_2D, texture);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertexBuffer);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texBuffer);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
        gl.glPopMatrix();
    }
}
