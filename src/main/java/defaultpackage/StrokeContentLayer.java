/*
 * Lottie stroke content whose color is animated. The constructor passes the shape stroke's cap,
 * join, opacity, width and dash settings to StrokeContent, then creates a color keyframe
 * animation, registers this object as its update listener, and adds the animation to the layer.
 * drawStroke copies the animation's current color into the paint before the base class draws.
 */
package defaultpackage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.animation.keyframe.BaseKeyframeAnimation;
import com.airbnb.lottie.model.content.ShapeStroke;
import com.airbnb.lottie.model.layer.BaseLayer;

public class StrokeContentLayer extends StrokeContent {
    private final BaseKeyframeAnimation<Integer, Integer> colorAnimation;
    private final String name;

    public StrokeContentLayer(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.getCapType().toPaintCap(), stroke.getJoinType().toPaintJoin(), stroke.getOpacity(), stroke.getWidth(), stroke.getLineDashPattern(), stroke.getDashOffset());
        this.name = stroke.getName();

        colorAnimation = stroke.getColor().createAnimation();
        // With this object registered as the listener, each color change notifies this content.
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void applyColorFilter(String layerName, String path, ColorFilter colorFilter) {
        // The filter goes on the paint whatever layer name or path is passed.
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix matrix, int alpha) {
        // The color is read at draw time, so each stroke uses the value for the current frame.
        paint.setColor(colorAnimation.getValue());
        super.drawStroke(canvas, matrix, alpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
