/*
 * Gives an object a rectangular hit shape stretched along its rotated offset vector and tests it
 * against a trail segment. prepare must run before collide: it sizes box and fills bounds, and
 * collide reads bounds.rotation and the center to place the box in world space.
 */
package com.obravo.fruit.entity;

import android.util.FloatMath;

import com.obravo.fruit.effect.TrailSegment;
import com.obravo.fruit.model.ModelData;
import com.obravo.game.math.MatrixStack;
import com.obravo.game.util.MathUtil;

import linear.algebra.Vector3d;

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

public final class BoxBody extends FruitObject {

	public BoxBody() {
		box = new Rectangle(40, 40);
	}

	public Rectangle box;

	@Override
	public final void prepare(MatrixStack matrix, Vector3d scale, Vector3d trans) {
		ModelData data = model;
		matrix.loadIdentity();
		matrix.rotate(angle, rotAxis);
		float half = data.extent;
		float full = half * 2.0f;
		scale.set(data.scaledSize, 0.0, 0.0);
		matrix.transform(scale, trans);
		float len = FloatMath.sqrt((float) (trans.x * trans.x + trans.y * trans.y));
		float angle = MathUtil.angle(len,
				(float) trans.x, (float) trans.y);
		// Short offsets keep a square of side 2*extent, and longer ones stretch to cover both
		// ends: extent 10 and len 25 give a 50 by 20 box.
		if (len < half) {
			box.resetRect(full, full);
		} else {
			box.resetRect(len * 2.0f, full);
		}
		box.alineCenter();
		bounds.rotation = angle;
		bounds.minX = (float) (-Math.abs(trans.x) - half);
		// maxX is taken from minX before minX is shifted by centerX: trans.x -15, half 10 and
		// centerX 100 give minX 75 and maxX 125.
		bounds.maxX = -bounds.minX + centerX;
		bounds.minX += centerX;
		bounds.maxY = (float) (Math.abs(trans.y) + half);
		bounds.minY = -bounds.maxY + centerY;
		bounds.maxY += centerY;
		bounds.dirty = false;
	}

	@Override
	public final boolean collide(CollisionDetector detector, Transform collType,
			TrailSegment collisionRect, Transform interval) {
		collType.identity();
		collType.rotate(bounds.rotation);
		collType.translate(centerX, centerY);
		interval.identity();
		return detector.detect(box, collType,
				collisionRect.rect, interval);
	}

}
