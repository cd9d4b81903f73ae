// Stand-in for the project's former linear.algebra matrix class, written for this
// project: a javax.vecmath Matrix4d that starts as identity and can be copied
// into a float array in OpenGL column-major order.
package linear.algebra;

public class Matrix4d extends javax.vecmath.Matrix4d {
    public Matrix4d() {
        super();
        setIdentity();
    }

    public static void copyToArray(Matrix4d m, float[] out) {
        out[0] = (float) m.m00;
        out[1] = (float) m.m10;
        out[2] = (float) m.m20;
        out[3] = (float) m.m30;
        out[4] = (float) m.m01;
        out[5] = (float) m.m11;
        out[6] = (float) m.m21;
        out[7] = (float) m.m31;
        out[8] = (float) m.m02;
        out[9] = (float) m.m12;
        out[10] = (float) m.m22;
        out[11] = (float) m.m32;
        out[12] = (float) m.m03;
        out[13] = (float) m.m13;
        out[14] = (float) m.m23;
        out[15] = (float) m.m33;
    }
}
