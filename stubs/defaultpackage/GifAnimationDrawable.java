package defaultpackage;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.DrawableWrapper;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * Stands in for the Sketch image library's GIF drawable (me.xiaopan.sketch.drawable.SketchGifDrawable,
 * served by no registry): the animated GIF a SketchImageView shows, played by Glide's GifDrawable.
 */
public class GifAnimationDrawable extends DrawableWrapper implements Animatable {
    private final GifDrawable gifDrawable;

    public GifAnimationDrawable(GifDrawable gifDrawable) {
        super(gifDrawable);
        this.gifDrawable = gifDrawable;
    }

    public void setLoopCount(int loopCount) {
        gifDrawable.setLoopCount(loopCount);
    }

    @Override
    public void start() {
        gifDrawable.start();
    }

    @Override
    public void stop() {
        gifDrawable.stop();
    }

    @Override
    public boolean isRunning() {
        return gifDrawable.isRunning();
    }
}
