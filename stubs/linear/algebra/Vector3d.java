// Stand-in for the project's former linear.algebra vector class, written for this
// project: a javax.vecmath Vector3d with cross() and normalized() returning new vectors.
package linear.algebra;

public class Vector3d extends javax.vecmath.Vector3d {
    public Vector3d() {
        super();
    }

    public Vector3d(double x, double y, double z) {
        super(x, y, z);
    }

    public Vector3d cross(Vector3d other) {
        Vector3d result = new Vector3d();
        result.cross(this, other);
        return result;
    }

    public Vector3d normalized() {
        Vector3d result = new Vector3d(x, y, z);
        result.normalize();
        return result;
    }
}
