/*
 * Draws an object's main mesh and then an animation frame above it, both under one shared
 * translate, scale and rotation. update advances time even while the inherited timer holds motion
 * still, and draw turns that time into a looping frame index.
 */
package com.obravo.fruit.entity;

import com.obravo.fruit.model.ModelData;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.math.MatrixStack;
import com.obravo.game.sprite.anim.FrameAnimation;

import javax.microedition.khronos.opengles.GL10;

public final class AnimatedSprite extends FruitObject {

	public AnimatedSprite(FrameAnimation image) {
		controller = image;
	}

	private FrameAnimation controller;

	@Override
	public final void update(float elapsed) {
		super.update(elapsed);
		time += elapsed;
	}

	@Override
	public final void draw(RenderContext gr, MatrixStack m) {
		GL10 gl = gr.gl;
		if (visible) {
			float scale2 = model.scale * scale;
			ModelData data = model;
			gl.glPushMatrix();
			gl.glTranslatef(getX(), getY(), getZ());
			gl.glScalef(scale2, scale2, scale2);
			gl.glRotatef(angle, (float) rotAxis.x, (float) rotAxis.y,
					(float) rotAxis.z);
			gl.glPushMatrix();
			gl.glRotatef(90f, -1f, 0f, 0f);
			drawMesh(data.textureId, data.mainMesh, gr);
			gl.glPopMatrix();
			gl.glDisable(GL10.GL_DEPTH_TEST);
			gl.glPushMatrix();
			gl.glTranslatef(0, data.baseSize, 0);
			// Frames step once every two time units and wrap around: time 7 gives round(3.5) = 4,
			// and with 3 frames that is frame 1.
			controller.frame = Math.round(0.5f * time)
					% controller.getFrameCount();
			controller.draw(gr);
			gl.glPopMatrix();
			gl.glEnable(GL10.GL_DEPTH_TEST);
			gl.glPopMatrix();
		}
	}

	@Override
	public final boolean isRenderable() {
		return true;
	}

}
