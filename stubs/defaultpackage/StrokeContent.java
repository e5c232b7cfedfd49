package defaultpackage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.animatable.AnimatableFloatValue;
import com.airbnb.lottie.model.animatable.AnimatableIntegerValue;
import com.airbnb.lottie.model.layer.BaseLayer;

import java.util.List;

/**
 * Stands in for Lottie's BaseStrokeContent as StrokeContentLayer names it (its constructor and paint
 * are package-private in every version): a stroke's paint, with the line's cap and join, that redraws
 * its drawable when an animated value changes.
 */
public abstract class StrokeContent implements BaseKeyframeAnimation.AnimationListener {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final LottieDrawable lottieDrawable;

    public StrokeContent(LottieDrawable lottieDrawable, BaseLayer layer, Paint.Cap cap, Paint.Join join,
                         AnimatableIntegerValue opacity, AnimatableFloatValue width,
                         List<AnimatableFloatValue> dashPattern, AnimatableFloatValue dashOffset) {
        this.lottieDrawable = lottieDrawable;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(cap);
        paint.setStrokeJoin(join);
    }

    @Override
    public void onValueChanged() {
        lottieDrawable.invalidateSelf();
    }

    public abstract void applyColorFilter(String layerName, String path, ColorFilter colorFilter);

    /** Draws the stroke at this alpha (0..255). */
    public void drawStroke(Canvas canvas, Matrix matrix, int alpha) {
        paint.setAlpha(alpha);
    }

    public abstract String getName();
}
