/*
 * Base state and behavior for a game piece: timer-gated motion, hooks for hit shapes, and drawing
 * either whole or as two separating halves. update holds everything still while timer is positive,
 * then moves the piece under a constant vertical acceleration and advances the halves' spins and
 * offsets. prepare and collide only clear the dirty flag or return false here; subclasses override
 * them to build and test a shape. draw switches to the split path once dying is set and rebuilds
 * the pose from transform.
 */
package com.obravo.fruit.entity;

import com.obravo.fruit.effect.TrailSegment;
import com.obravo.fruit.model.MeshData;
import com.obravo.fruit.model.ModelData;
import com.obravo.game.entity.GameObject;
import com.obravo.game.graphics.RenderContext;
import com.obravo.game.math.MatrixStack;

import javax.microedition.khronos.opengles.GL10;

import linear.algebra.Matrix4d;
import linear.algebra.Vector3d;

import org.dyn4j.game2d.geometry.CollisionDetector;
import org.dyn4j.game2d.geometry.Transform;

public class FruitObject extends GameObject {

	/**
	 * These values go to glRotatef, so angle is in degrees and spin is in degrees per time unit.
	 */
	public float angle = 0;
	public float backAngle = 1;
	public float frontAngle = 2;
	public float spin = 0;
	public float backSpin = 0;
	public float frontSpin = 0;
	public float dispVelX;
	public float dispVelY;
	public float offsetX;
	public float offsetY;
	public float pivotOffset = 0;
	public float mass = 1;
	/**
	 * update uses this as vertical acceleration, adding damping*elapsed to the y velocity each
	 * step; setMotion stores its gravity argument here.
	 */
	public float damping = 0.5f;
	public boolean moving = false;
	public boolean floating = false;
	public boolean dying = false;
	public int frame = 0;
	public int kind;
	public boolean mirrored = false;
	public boolean alive = true;
	public boolean visible = true;
	public boolean drawBack = true;
	public boolean drawFront = true;

	/**
	 * Sixteen values in column-major order: draw maps transform[0..3] to the first matrix column.
	 */
	public double[] transform = null;
	public float[] matrixF = null;
	public Vector3d axisUp = null;
	public Vector3d rotAxis = null;
	public Vector3d axisBack = null;
	public Vector3d axisFront = null;

	public ModelData model = null;
	public float timer = 0;
	public float time = 0.0f;
	public Bounds bounds = null;

	public int group = 0;
	public float scale = 1.0f;
	public int state = 0;

	public FruitObject() {
		axisUp = new Vector3d(0, 1, 0);
		rotAxis = new Vector3d(0, 1, 0);
		axisBack = new Vector3d(0, 0, 1);
		axisFront = new Vector3d(0, 0, 1);
		transform = new double[16];
		matrixF = new float[16];
		bounds = new Bounds(this);
		frame = 0;
		scale = 1.0f;
	}

	/**
	 * Draws unindexed triangles from the mesh's positions (3 floats each) and texture coordinates
	 * (2 floats each) with the given texture bound; mesh.indices is not used.
	 */
	protected static void drawMesh(int textureId, MeshData mesh,
			RenderContext g) {
		GL10 gl = g.gl;
		g.bindTexture(textureId);
		gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0,
				mesh.texCoords);
		gl.glVertexPointer(3, GL10.GL_FLOAT, 0, mesh.vertices);
		gl.glDrawArrays(GL10.GL_TRIANGLES, 0, mesh.vertexCount);
	}

	/**
	 * Both helpers draw with the model's texture and need meshes to hold at least two entries.
	 */
	private static void drawSecondMesh(ModelData mesh, RenderContext g) {
		drawMesh(mesh.textureId, mesh.meshes[1], g);
	}

	private static void drawFirstMesh(ModelData mesh, RenderContext g) {
		drawMesh(mesh.textureId, mesh.meshes[0], g);
	}

	public void update(float elapsed) {
		// While timer is positive the piece is frozen and only the timer counts down, so
		// startDying holds all motion for 5 time units.
		if (timer > 0) {
			timer -= elapsed;
			return;
		}
		if (moving) {
			setX(getX() + getVelocityX() * elapsed);
			angle += spin * elapsed;
			// Example: velocity -10, damping -20 and elapsed 0.5 give a new velocity of -20 and a
			// y change of (-10 - 20) / 2 * 0.5 = -7.5.
			float a = getVelocityY();
			float b = damping * elapsed + a;
			// integrate position with the average of old and new velocity
			setY(getY() + (a + b) / 2.0f
					* elapsed);
			setVelocityY(b);
		}
		// Floating runs independently of moving, so split halves keep turning and drifting.
		if (floating) {
			backAngle += backSpin * elapsed;
			frontAngle += frontSpin * elapsed;
			offsetX += dispVelX * elapsed;
			offsetY += dispVelY * elapsed;
		}
	}

	public final void setMotion(float vx, float vy, float gravity) {
		setVelocityX(vx);
		setVelocityY(vy);
		damping = gravity;
		moving = true;
	}

	public void prepare(MatrixStack m, Vector3d vtemp1, Vector3d vtemp2) {
		bounds.dirty = false;
	}

	public void draw(RenderContext g, MatrixStack m) {
		GL10 gl = g.gl;
		if (visible) {
			ModelData data = model;
			// This method never draws a fixed model, such as model 10 in ModelTable.
			if (data.fixed)
				return;
			if (dying) {
				float tx = offsetX;
				float ty = offsetY;
				// The stack's top is replaced with the stored transform, then each half pushes it
				// and adds its own rotation, so both halves share one pose but turn apart.
				m.loadIdentity();

				Matrix4d matrix = m.top();

				matrix.m00 = transform[0];
				matrix.m10 = transform[1];
				matrix.m20 = transform[2];
				matrix.m30 = transform[3];
				matrix.m01 = transform[4];
				matrix.m11 = transform[5];
				matrix.m21 = transform[6];
				matrix.m31 = transform[7];
				matrix.m02 = transform[8];
				matrix.m12 = transform[9];
				matrix.m22 = transform[10];
				matrix.m32 = transform[11];
				matrix.m03 = transform[12];
				matrix.m13 = transform[13];
				matrix.m23 = transform[14];
				matrix.m33 = transform[15];
				gl.glPushMatrix();
				gl.glTranslatef(getX(), getY(), getZ());
				float scale2 = data.scale * scale;
				// The offsets scale with the object's scale only, not the model's, and the back
				// half uses the negated offset so the halves separate symmetrically.
				tx *= scale;
				ty *= scale;
				if (drawFront) {
					m.push();
					m.rotate(frontAngle,
							axisFront);
					Matrix4d.copyToArray(m.top(), matrixF);
					gl.glPushMatrix();
					gl.glTranslatef(tx, ty, 0);
					gl.glMultMatrixf(matrixF, 0);
					gl.glScalef(scale2, scale2, scale2);
					// Mirroring swaps which mesh is drawn on the front and on the back.
					if (mirrored) {
						drawSecondMesh(data, g);
					} else {
						drawFirstMesh(data, g);
					}
					gl.glPopMatrix();
					m.pop();
				}
				if (drawBack) {
					m.push();
					m.rotate(backAngle, axisBack);
					Matrix4d.copyToArray(m.top(), matrixF);
					gl.glPushMatrix();
					gl.glTranslatef(-tx, -ty, 0);
					gl.glMultMatrixf(matrixF, 0);
					gl.glScalef(scale2, scale2, scale2);
					if (mirrored) {
						drawFirstMesh(data, g);
					} else {
						drawSecondMesh(data, g);
					}
					gl.glPopMatrix();
					m.pop();
				}
				gl.glPopMatrix();
			} else {
				// Whole piece: translate, rotate about rotAxis, then scale uniformly by model and
				// object scale before drawing the main mesh.
				gl.glPushMatrix();
				gl.glTranslatef(getX(), getY(), getZ());
				gl.glRotatef(angle, (float) rotAxis.x,
						(float) rotAxis.y, (float) rotAxis.z);
				float scalee = data.scale * scale;
				gl.glScalef(scalee, scalee, scalee);
				drawMesh(data.textureId, data.mainMesh, g);
				gl.glPopMatrix();
			}
		}
	}

	public boolean isRenderable() {
		return false;
	}

	public boolean collide(CollisionDetector detector, Transform collType,
			TrailSegment collisionRect, Transform interval) {
		return false;
	}

	public final void copyTransform() {
		int len = transform.length;
		for (int i = 0; i < len; i++) {
			matrixF[i] = (float) transform[i];
		}
	}

	public final void setDamping(float d) {
		damping = d;
	}

	public final float getDispVelX() {
		return dispVelX;
	}

	public final void setDispVelX(float dispVelX) {
		this.dispVelX = dispVelX;
	}

	public final float getDispVelY() {
		return dispVelY;
	}

	public final void setDispVelY(float dispVelY) {
		this.dispVelY = dispVelY;
	}

	public final float getOffsetX() {
		return offsetX;
	}

	public final void setOffsetX(float offsetX) {
		this.offsetX = offsetX;
	}

	public final float getOffsetY() {
		return offsetY;
	}

	public final void setOffsetY(float offsetY) {
		this.offsetY = offsetY;
	}

	public final float getAngle() {
		return angle;
	}

	public final void setAngle(float angle) {
		this.angle = angle;
	}

	public final float getSpin() {
		return spin;
	}

	public final void setSpin(float spin) {
		this.spin = spin;
	}

	public final void resetBackAngle() {
		backAngle = 0.0f;
	}

	public final void setBackSpin(float spin) {
		backSpin = spin;
	}

	public final void resetFrontAngle() {
		frontAngle = 0.0f;
	}

	public final void setFrontSpin(float spin) {
		frontSpin = spin;
	}

	/**
	 * Switches draw to the two-halves path and starts the freeze timer; isFinished reports true
	 * from this point on.
	 */
	public final void startDying() {
		dying = true;
		timer = 5.0f;
	}

	/**
	 * A dying piece counts as finished even while its halves are still being drawn.
	 */
	public final boolean isFinished() {
		return !alive || dying || !visible;
	}

	public final void setModel(ModelData mesh) {
		model = mesh;
	}

	/**
	 * state returns to -1 here rather than the 0 left by construction, and model is cleared, so
	 * setModel must run before draw.
	 */
	@Override
	public void onObtain() {
		mirrored = false;
		alive = true;
		visible = true;
		drawBack = true;
		drawFront = true;
		dying = false;
		timer = 0.0f;
		model = null;
		state = -1;
		time = 0.0f;
		bounds.dirty = true;
		scale = 1.0f;
		frame = 0;
		moving = false;
		floating = false;
		setX(0);
		setY(0);
		setVelocityX(0);
		setVelocityY(0);
		dispVelX = 0;
		dispVelY = 0;
		offsetX = 0;
		offsetY = 0;
	}
}
