package defaultpackage;

import android.view.animation.Interpolator;

/**
 * A cubic-bezier timing curve from (0,0) to (1,1) through the control points (x1,y1) and (x2,y2),
 * as CSS's cubic-bezier(): for an input time x it finds the curve's t with x(t) = x and answers y(t).
 */
public class CubicBezierInterpolator implements Interpolator {
    private final double x1;
    private final double y1;
    private final double x2;
    private final double y2;

    public CubicBezierInterpolator(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public float getInterpolation(float input) {
        if (input <= 0f) {
            return 0f;
        }
        if (input >= 1f) {
            return 1f;
        }
        return (float) bezier(solveT(input), y1, y2);
    }

    /** One coordinate of the curve at t, for control values a and b. */
    private static double bezier(double t, double a, double b) {
        double u = 1 - t;
        return 3 * u * u * t * a + 3 * u * t * t * b + t * t * t;
    }

    /** The t in [0,1] whose x is x, by bisection (x(t) rises with t for x1, x2 in [0,1]). */
    private double solveT(double x) {
        double low = 0;
        double high = 1;
        double t = x;
        for (int i = 0; i < 30; i++) {
            if (bezier(t, x1, x2) < x) {
                low = t;
            } else {
                high = t;
            }
            t = (low + high) / 2;
        }
        return t;
    }
}
