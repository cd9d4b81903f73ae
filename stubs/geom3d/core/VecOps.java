// Stand-in for the project's former geom3d.core vector helpers, written for this
// project: adds two angular velocities (axis * spin) into one axis and spin rate.
package geom3d.core;

import linear.algebra.Vector3d;

public final class VecOps {
    private VecOps() {
    }

    public static float offsetVelocity(Vector3d axis, float spin, Vector3d extraAxis, float extraSpin, Vector3d out) {
        double x = axis.x * spin + extraAxis.x * extraSpin;
        double y = axis.y * spin + extraAxis.y * extraSpin;
        double z = axis.z * spin + extraAxis.z * extraSpin;
        double length = Math.sqrt(x * x + y * y + z * z);
        if (length == 0.0) {
            return 0f;
        }
        out.set(x / length, y / length, z / length);
        return (float) length;
    }
}
