package com.obravo.game.trail;

import com.obravo.game.graphics.RenderContext;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/**
 * Builds the blade trail as one triangle strip: a pointed tail, a pair of vertices either side of
 * every point, and a pointed tip. A point's rotation r is the angle for which (-sin r, cos r) points
 * along the stroke; its pair lies w either side, across the stroke.
 */
public final class TrailRenderer {
    private static final int MAX_VERTICES = 2 * (64 + 2);
    private final FloatBuffer vertices = floatBuffer(MAX_VERTICES * 2);
    private final FloatBuffer texCoords = floatBuffer(MAX_VERTICES * 2);
    private int count = 0;
    private int texture = 101;

    private static FloatBuffer floatBuffer(int floats) {
        return ByteBuffer.allocateDirect(floats * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
    }

    public final void setTexture(int id) {
        this.texture = id;
    }

    public final void begin() {
        this.count = 0;
        this.vertices.clear();
        this.texCoords.clear();
    }

    private void add(float x, float y, float u, float v) {
        this.vertices.put(x).put(y);
        this.texCoords.put(u).put(v);
        this.count++;
    }

    /**
     * The tail sits size behind the first point, where the stroke came from.
     */
    public final void addStart(float x, float y, float rotation, float w, float size, float uv) {
        float dx = -(float) Math.sin(rotation);
        float dy = (float) Math.cos(rotation);
        add(x - dx * size, y - dy * size, 0.0F, 0.5F);
        add(x - dx * size, y - dy * size, 0.0F, 0.5F);
        addSegment(x, y, rotation, w, uv);
    }

    public final void addSegment(float x, float y, float rotation, float w, float uv) {
        float across = (float) Math.cos(rotation) * w;
        float up = (float) Math.sin(rotation) * w;
        add(x + across, y + up, uv, 0.0F);
        add(x - across, y - up, uv, 1.0F);
    }

    public final void addEnd(float x, float y, float uv) {
        add(x, y, uv, 0.5F);
        add(x, y, uv, 0.5F);
    }

    public final void end() {
        this.vertices.position(0);
        this.texCoords.position(0);
    }

    public final void render(RenderContext context) {
        GL10 gl = context.gl;
        context.bindTexture(this.texture);
        gl.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        gl.glVertexPointer(2, GL10.GL_FLOAT, 0, this.vertices);
        gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, this.texCoords);
        gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, this.count);
    }
}
