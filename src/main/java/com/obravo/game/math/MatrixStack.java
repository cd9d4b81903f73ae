package com.obravo.game.math;

import java.util.ArrayList;

import javax.vecmath.AxisAngle4d;

import linear.algebra.Matrix4d;
import linear.algebra.Vector3d;

/**
 * A stack of 4x4 matrices like GL's model-view stack. Angles are in degrees, as glRotatef takes
 * them.
 */
public final class MatrixStack {
    private final ArrayList<Matrix4d> stack = new ArrayList<Matrix4d>();
    private final Matrix4d rotation = new Matrix4d();
    private final AxisAngle4d axisAngle = new AxisAngle4d();
    private final double[] values = new double[16];
    private int depth = 0;

    public MatrixStack() {
        this.stack.add(new Matrix4d());
    }

    public final Matrix4d top() {
        return this.stack.get(this.depth);
    }

    public final void loadIdentity() {
        top().setIdentity();
    }

    /**
     * Multiplies the top by a rotation of angle degrees about axis, as glRotatef does.
     */
    public final void rotate(float angle, Vector3d axis) {
        this.axisAngle.set(axis.x, axis.y, axis.z, Math.toRadians(angle));
        this.rotation.set(this.axisAngle);
        top().mul(this.rotation);
    }

    public final void push() {
        this.depth++;
        if (this.depth == this.stack.size()) {
            this.stack.add(new Matrix4d());
        }
        top().set(this.stack.get(this.depth - 1));
    }

    public final void pop() {
        this.depth--;
    }

    /**
     * Rotates and scales the direction in by the top matrix into out, without translation.
     */
    public final void transform(Vector3d in, Vector3d out) {
        top().transform(in, out);
    }

    /**
     * Returns the transformed direction in a vector from Pools.VECTORS; the caller releases it.
     */
    public final Vector3d multiply(Vector3d in) {
        Vector3d out = Pools.VECTORS.obtain(0.0D, 0.0D, 0.0D);
        transform(in, out);
        return out;
    }

    /**
     * The top matrix in GL's column-major order. The array is reused by the next call.
     */
    public final double[] getValues() {
        Matrix4d m = top();
        for (int column = 0; column < 4; column++) {
            for (int row = 0; row < 4; row++) {
                this.values[column * 4 + row] = m.getElement(row, column);
            }
        }
        return this.values;
    }
}
