package defaultpackage;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.zaldavex.photoeditorpro.util.AsyncTask;

import java.io.IOException;

/** The app's image loader: shows an image URL or file path in an ImageView through Glide. */
public class ImageLoader2 {
    /** Readies the loader (Glide's caches and registry) before a screen's first load. */
    public static void init() {
        Glide.get(AppContext.getContext());
    }

    /** Loads the image into the view, showing the placeholder drawable (0 for none) meanwhile. */
    public static void load(Context context, String url, int placeholderRes, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholderRes)).into(view);
    }

    /** Loads the image into the view (placeholder: -1 for none), then tells the callback its drawable, or null. */
    public static void load(Context context, String url, int placeholderRes, ImageView view, LoadCallback callback) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(Math.max(placeholderRes, 0)))
                .listener(toListener(callback)).into(view);
    }

    /**
     * Loads a tall picture into the view at its full height (not fitted to the view's), then tells the
     * callback its drawable, or null.
     */
    public static void loadTiled(Context context, String path, int placeholderRes, ImageView view, LoadCallback callback) {
        view.setScaleType(ImageView.ScaleType.FIT_START);
        Glide.with(context).load(path).apply(RequestOptions.placeholderOf(Math.max(placeholderRes, 0))
                .override(Target.SIZE_ORIGINAL)).listener(toListener(callback)).into(view);
    }

    /**
     * Reads the picture (a video: its first frame) ahead of showing it, then tells the callback (may be null)
     * its bitmap, or null.
     */
    public static void probe(Context context, final String path, final LoadCallback callback) {
        if (FileStorage.isVideoFile(path)) {
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected Bitmap doInBackground(Void... params) {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    try {
                        retriever.setDataSource(path);
                        return retriever.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                    } catch (RuntimeException e) {
                        return null;
                    } finally {
                        try {
                            retriever.release();
                        } catch (IOException ignore) {
                        }
                    }
                }

                @Override
                protected void onPostExecute(Bitmap frame) {
                    if (callback != null) {
                        callback.onLoaded(frame);
                    }
                }
            }.execute();
            return;
        }
        Glide.with(context).asBitmap().load(path).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (callback != null) {
                    callback.onLoaded(resource);
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (callback != null) {
                    callback.onLoaded(null);
                }
            }
        });
    }

    private static RequestListener<Drawable> toListener(final LoadCallback callback) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                callback.onLoaded(null);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                           DataSource dataSource, boolean isFirstResource) {
                callback.onLoaded(resource);
                return false;
            }
        };
    }

    /** The URL load takes for one of the app's drawable resources. */
    public static String loadDrawable(Context context, int drawableRes) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawableRes;
    }

    /** Hears how a load went: the loaded drawable or bitmap, or null when it failed. */
    public interface LoadCallback {
        void onLoaded(Object result);
    }
}
