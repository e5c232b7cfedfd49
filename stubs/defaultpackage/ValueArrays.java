package defaultpackage;

import android.support.v4.graphics.ColorUtils;

/**
 * Stands in for Lottie's GradientColor as ArrayValueEvaluator names it (unqualified: its evaluator
 * base is package-private in every version): a gradient's stop positions and colours.
 */
public class ValueArrays {
    private final float[] positions;
    private final int[] colors;

    public ValueArrays(float[] positions, int[] colors) {
        this.positions = positions;
        this.colors = colors;
    }

    public int getSize() {
        return colors.length;
    }

    /** Sets each stop to the one the given progress from one gradient to the other. */
    public void interpolate(ValueArrays from, ValueArrays to, float progress) {
        for (int i = 0; i < colors.length; i++) {
            positions[i] = from.positions[i] + (to.positions[i] - from.positions[i]) * progress;
            colors[i] = ColorUtils.blendARGB(from.colors[i], to.colors[i], progress);
        }
    }
}
