package me.xiaopan.sketch;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;

import defaultpackage.GifAnimationDrawable;
import defaultpackage.ImageAttributes;
import defaultpackage.ImageDisplayListener;
import me.xiaopan.sketch.request.DisplayOptions;
import me.xiaopan.sketch.request.ErrorCause;
import me.xiaopan.sketch.request.ImageFrom;

/**
 * Stands in for me.xiaopan.sketch.SketchImageView (the Sketch image library's view, served by no
 * registry): an ImageView that shows an image URL or file through Glide 4.0.0, as an animated GIF
 * when its options say so, and tells its display listener how the load went.
 */
public class SketchImageView extends ImageView {
    private final DisplayOptions options = new DisplayOptions();
    private ImageDisplayListener displayListener;

    public SketchImageView(Context context) {
        super(context);
    }

    public SketchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DisplayOptions getOptions() {
        return options;
    }

    public void setDisplayListener(ImageDisplayListener displayListener) {
        this.displayListener = displayListener;
    }

    /** Loads the URL or file path into this view; without GIF decoding a GIF shows its first frame. */
    public void displayImage(String uri) {
        if (displayListener != null) {
            displayListener.onStarted();
        }
        RequestOptions requestOptions = options.isDecodeGifImage()
                ? new RequestOptions() : RequestOptions.decodeTypeOf(Bitmap.class);
        Glide.with(this).load(uri).apply(requestOptions).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (displayListener != null) {
                    displayListener.onError(ErrorCause.LOAD_FAILED);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                Drawable drawable = resource instanceof GifDrawable
                        ? new GifAnimationDrawable((GifDrawable) resource) : resource;
                setImageDrawable(drawable);
                if (drawable instanceof Animatable) {
                    ((Animatable) drawable).start();
                }
                if (displayListener != null) {
                    displayListener.onCompleted(drawable, imageFrom(dataSource), new ImageAttributes());
                }
                return true;
            }
        }).into(this);
    }

    private static ImageFrom imageFrom(DataSource dataSource) {
        switch (dataSource) {
            case REMOTE:
                return ImageFrom.NETWORK;
            case LOCAL:
                return ImageFrom.LOCAL;
            case MEMORY_CACHE:
                return ImageFrom.MEMORY_CACHE;
            default:
                return ImageFrom.DISK_CACHE;
        }
    }
}
