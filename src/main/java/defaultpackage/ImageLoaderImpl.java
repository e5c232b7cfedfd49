/*
 * Static entry point for image loading built on ImageRequest2. The static initializer creates one
 * ImageRequest2 and calls initialize when the class first loads. Callers get a RequestBuilderImpl
 * from newBuilder, choose a target with a loadWith method, which creates the underlying
 * ImageRequest2, then chain load, options and into. Each chained call forwards to that request and
 * returns the same builder. RequestListener lets callers handle a ready resource or an exception.
 */
package defaultpackage;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

public final class ImageLoaderImpl {

    static {
        // Runs once per class load, before newBuilder or loadInto can be used.
        ImageRequest2 pref = new ImageRequest2();
        pref.initialize();
    }

    public static RequestBuilderImpl newBuilder() {
        return new RequestBuilderImpl();
    }

    public static void loadInto(Context context, final ImageView view) {
        try {
            // Any exception is caught and discarded, so a failed load gives no signal to the
            // caller.
            ImageRequest2.loadInto(context, view);
        } catch (final Exception ex) {

        }
    }

    public static class RequestBuilderImpl implements RequestBuilder {

        /**
         * Null until a loadWith method runs; calling load or any option first throws
         * NullPointerException.
         */
        private RequestBuilder imageRequest;

        /**
         * Each call builds a new request, so options set before a second loadWith call are lost.
         */
        private RequestBuilder setTarget(final Object target) {
            imageRequest = new ImageRequest2(target);
            return this;
        }

        public RequestBuilder loadWithContext(Context context) {
            return setTarget(context);
        }

        public RequestBuilder loadWithActivity(Activity activity) {
            return setTarget(activity);

        }

        public RequestBuilder loadWithFragmentActivity(FragmentActivity fragmentActivity) {
            return setTarget(fragmentActivity);
        }

        public RequestBuilder loadWithFragment(final Fragment fragment) {
            return setTarget(fragment);
        }

        public RequestBuilder loadWithFragment(final android.support.v4.app.Fragment fragment) {
            return setTarget(fragment);
        }

        public RequestBuilder loadWithView(final View view) {
            return setTarget(view);
        }

        @Override
        public RequestBuilder load(final Object resource) {
            imageRequest.load(resource);
            return this;
        }

        @Override
        public RequestBuilder centerCrop() {
            imageRequest.centerCrop();
            return this;
        }

        @Override
        public RequestBuilder setPlaceholderId(final int placeholderId) {
            imageRequest.setPlaceholderId(placeholderId);
            return this;
        }

        @Override
        public RequestBuilder setPlaceholder(Drawable draw) {
            imageRequest.setPlaceholder(draw);
            return this;
        }

        @Override
        public RequestBuilder setErrorId(int errorId) {
            imageRequest.setErrorId(errorId);
            return this;
        }

        public RequestBuilder overrideSize(int width, int height) {
            // Returns null and applies no size, so a chain cannot continue after this call.
            return null;
        }

        @Override
        public RequestBuilder fitCenter() {
            imageRequest.fitCenter();
            return this;
        }

        @Override
        public <T> RequestBuilder setListener(RequestListener<T> listener) {
            imageRequest.setListener(listener);
            return this;
        }

        @Override
        public RequestBuilder into(ImageView imageView) {
            imageRequest.into(imageView);
            return this;
        }

        @Override
        public <T> RequestBuilder setErrorListener(RequestListener<T> listener) {
            imageRequest.setErrorListener(listener);
            return this;
        }

    }


    public interface RequestBuilder {

        RequestBuilder load(Object resource);

        RequestBuilder centerCrop();

        RequestBuilder setPlaceholderId(int placeholderId);

        RequestBuilder setPlaceholder(Drawable drawable);

        RequestBuilder setErrorId(int errorId);

        RequestBuilder fitCenter();

        RequestBuilder into(ImageView imageView);

        <T> RequestBuilder setListener(RequestListener<T> listener);

        <T> RequestBuilder setErrorListener(RequestListener<T> listener);

    }

    /**
     * onException returns false unless a subclass overrides it; onResourceReady must be
     * implemented.
     */
    public static abstract class RequestListener<T> {

        protected boolean onException(Exception ex, Drawable placeHolder) {
            return false;
        }

        protected abstract boolean onResourceReady(T resource);

    }

}
