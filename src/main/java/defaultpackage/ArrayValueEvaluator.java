/*
 * Interpolates keyframes holding ValueArrays, writing every result into one ValueArrays sized from
 * the first keyframe's start value and returning that same instance.
 */
package defaultpackage;

import java.util.List;

public class ArrayValueEvaluator extends AbstractEvaluator {
    private final ValueArrays values;

    @Override
    Object getValue(Keyframe keyframe, float percentage) {
        return evaluate(keyframe, percentage);
    }

    public ArrayValueEvaluator(List keyframes) {
        super(keyframes);
        int size = 0;
        ValueArrays firstValue = (ValueArrays) ((Keyframe) keyframes.get(0)).startValue;
        if (firstValue != null) {
            size = firstValue.getSize();
        }
        // Shared output buffer; each evaluate call overwrites it, so callers must copy a result
        // they keep.
        this.values = new ValueArrays(new float[size], new int[size]);
    }

    ValueArrays evaluate(Keyframe<ValueArrays> keyframe, float percentage) {
        this.values.interpolate(keyframe.startValue, keyframe.endValue, percentage);
        return this.values;
    }
}
