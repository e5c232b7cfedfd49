package defaultpackage;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.model.content.ShapeStroke;

public class StrokeContentLayer extends StrokeContent {
    private final AnimatableValue<Integer, Integer> colorAnimation;
    private final String name;

    public StrokeContentLayer(LottieDrawable lottieDrawable, BaseLayer layer, ShapeStroke stroke) {
        super(lottieDrawable, layer, stroke.VJ().toPaintCap(), stroke.OE().toPaintJoin(), stroke.Pk(), stroke.Jn(), stroke.zA(), stroke.LG());
        this.name = stroke.WX();

        colorAnimation = stroke.dc().WX();
        colorAnimation.addUpdateListener(this);
        layer.addAnimation(colorAnimation);
    }

    @Override
    public void applyColorFilter(String layerName, String path, ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public void drawStroke(Canvas canvas, Matrix matrix, int alpha) {
        paint.setColor(colorAnimation.getValue());
        super.drawStroke(canvas, matrix, alpha);
    }

    @Override
    public String getName() {
        return name;
    }
}
