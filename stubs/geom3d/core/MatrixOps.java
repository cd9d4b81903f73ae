// Stand-in for the project's former geom3d.core matrix helpers, written for this
// project: copies matrix entries between arrays.
package geom3d.core;

public final class MatrixOps {
    private MatrixOps() {
    }

    public static void copy(double[] src, double[] dst) {
        System.arraycopy(src, 0, dst, 0, src.length);
    }
}
