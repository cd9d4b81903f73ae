/*
 * Gives an object a capsule hit shape, two circles at the ends of its rotated offset joined by a
 * rectangle, or a single enlarged circle when the offset is short. prepare picks the shape and
 * records the choice in centered, and collide must follow it. When centered, collide tests only
 * circle at the center; otherwise it rotates by bounds.rotation and reports a hit if any of the
 * three parts touches the segment.
 */
package com.obravo.fruit.entity;

import android.util.FloatMath;

import com.obravo.fruit.effect.TrailSegment;
import com.obravo.fruit.model.ModelData;
import com.obravo.game.math.MatrixStack;
import com.obravo.game.util.MathUtil;

import linear.algebra.Vector3d;

import org.dyn4j.game2d.geometry.Circle;
import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Rectangle;
import org.dyn4j.game2d.geometry.Transform;

public final class CircleBody extends FruitObject {

	public Rectangle box;
	public Circle circle;
	public Circle mirrorCircle;
	boolean centered = false;

	public CircleBody() {
		box = new Rectangle(40, 40);
		circle = new Circle(40);
		mirrorCircle = new Circle(40);
	}

	/**
	 * Enlarges the lone centered circle: extent 20 gives radius 25.
	 */
	private float radiusScale = 1.25f;

	@Override
	public final void prepare(MatrixStack matrix, Vector3d scale, Vector3d trans) {
		ModelData data = model;
		centered = false;
		matrix.loadIdentity();
		matrix.rotate(angle, rotAxis);
		scale.set(data.scaledSize, 0.0, 0.0);
		matrix.transform(scale, trans);
		float len = FloatMath.sqrt((float) ((trans.x * trans.x)
				+ (trans.y * trans.y)));
		// short offsets collapse into a single centered circle
		if (len < 7) {
			// This branch leaves box and bounds as they were, and collide's centered path reads
			// neither of them.
			circle.setCenter(0, 0);
			circle.setRadius(data.extent * radiusScale);
			centered = true;
		} else {
			circle.setRadius(data.extent);
			// The circles sit at +len and -len on the local x axis, so after rotation they mark
			// both ends of the offset; len 30 and extent 10 give a 60 by 20 box between them.
			circle.setCenter(len, 0);
			mirrorCircle.setRadius(data.extent);
			mirrorCircle.setCenter(-len, 0);
			float angle = MathUtil.angle(len,
					(float) trans.x, (float) trans.y);
			box.resetRect(len * 2, data.extent * 2);
			box.alineCenter();
			bounds.rotation = angle;
			bounds.minX = (float) (-Math.abs(trans.x) - data.extent);
			bounds.maxX = -bounds.minX + centerX;
			bounds.minX += centerX;
			bounds.maxY = (float) (Math.abs(trans.y) + data.extent);
			bounds.minY = -bounds.maxY + centerY;
			bounds.maxY += centerY;
			bounds.dirty = false;
		}
	}

	@Override
	public final boolean collide(CollisionDetector detector, Transform collType,
			TrailSegment collisionRect, Transform interval) {
		if (centered) {
			collType.identity();
			collType.translate(centerX, centerY);
			interval.identity();
			return detector
					.detect(circle, collType, collisionRect.rect,
							interval);
		}
		collType.identity();
		collType.rotate(bounds.rotation);
		collType.translate(centerX, centerY);
		interval.identity();
		return detector.detect(circle, collType, collisionRect.rect,
				interval)
				|| detector.detect(mirrorCircle, collType,
						collisionRect.rect, interval)
				|| detector.detect(box, collType,
						collisionRect.rect, interval);
	}

}
