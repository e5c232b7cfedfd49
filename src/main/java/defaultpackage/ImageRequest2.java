package defaultpackage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

/**
 * One image load of the ad kit's image loader (ImageLoaderImpl, GCC), run by Glide: the screen,
 * fragment, view or context it loads for, the picture, its options and its listeners.
 */
public class ImageRequest2 implements ImageLoaderImpl.RequestBuilder {
    private RequestManager manager;
    private Object model;
    private boolean asBitmap;
    private RequestOptions options = new RequestOptions();
    private ImageLoaderImpl.RequestListener listener;
    private ImageLoaderImpl.RequestListener errorListener;
    private RequestBuilder<Object> request;

    public ImageRequest2() {
    }

    public ImageRequest2(Object target) {
        with(target);
    }

    /** Starts Glide for the app. */
    public void initialize() {
        Glide.get(AppContext.getContext());
    }

    /** Stops the load into the view and clears it. */
    public static void loadInto(Context context, ImageView view) {
        Glide.with(context).clear(view);
    }

    /** The screen, fragment, view or context the load follows. */
    public ImageRequest2 with(Object target) {
        if (target instanceof FragmentActivity) {
            manager = Glide.with((FragmentActivity) target);
        } else if (target instanceof android.app.Activity) {
            manager = Glide.with((android.app.Activity) target);
        } else if (target instanceof android.support.v4.app.Fragment) {
            manager = Glide.with((android.support.v4.app.Fragment) target);
        } else if (target instanceof android.app.Fragment) {
            manager = Glide.with((android.app.Fragment) target);
        } else if (target instanceof View) {
            manager = Glide.with((View) target);
        } else {
            manager = Glide.with((Context) target);
        }
        return this;
    }

    @Override
    public ImageRequest2 load(Object resource) {
        model = resource;
        return this;
    }

    public ImageRequest2 asBitmap() {
        asBitmap = true;
        return this;
    }

    @Override
    public ImageRequest2 centerCrop() {
        options = options.centerCrop();
        return this;
    }

    @Override
    public ImageRequest2 fitCenter() {
        options = options.fitCenter();
        return this;
    }

    @Override
    public ImageRequest2 setPlaceholderId(int placeholderId) {
        options = options.placeholder(placeholderId);
        return this;
    }

    @Override
    public ImageRequest2 setPlaceholder(Drawable drawable) {
        options = options.placeholder(drawable);
        return this;
    }

    @Override
    public ImageRequest2 setErrorId(int errorId) {
        options = options.error(errorId);
        return this;
    }

    public ImageRequest2 overrideSize(int width, int height) {
        options = options.override(width, height);
        return this;
    }

    /** Makes Glide's request of the picture with what is set so far (into makes it when not yet made). */
    public ImageRequest2 apply() {
        RequestBuilder builder = asBitmap ? manager.asBitmap() : manager.asDrawable();
        request = builder.load(model).apply(options).listener(new com.bumptech.glide.request.RequestListener<Object>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Object> target, boolean isFirstResource) {
                if (errorListener != null) {
                    errorListener.onException(e, null);
                }
                return listener != null && listener.onException(e, null);
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target<Object> target,
                                           DataSource dataSource, boolean isFirstResource) {
                return listener != null && listener.onResourceReady(resource);
            }
        });
        return this;
    }

    @Override
    public <T> ImageRequest2 setListener(ImageLoaderImpl.RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /** A listener told only of a failed load. */
    @Override
    public <T> ImageRequest2 setErrorListener(ImageLoaderImpl.RequestListener<T> listener) {
        this.errorListener = listener;
        return this;
    }

    @Override
    public ImageRequest2 into(ImageView imageView) {
        if (request == null) {
            apply();
        }
        request.into(imageView);
        return this;
    }

    /** Loads the picture and hands it to the target. */
    public <T> ImageRequest2 into(final ImageLoaderImpl.RequestListener<T> target) {
        if (request == null) {
            apply();
        }
        request.into(new SimpleTarget<Object>() {
            @Override
            public void onResourceReady(Object resource, Transition<? super Object> transition) {
                target.onResourceReady((T) resource);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.onException(null, errorDrawable);
            }
        });
        return this;
    }
}
