package defaultpackage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads an image bundled in another package (an installed store pack) by its asset name, through
 * that package's Resources: {@code ResourceImageLoader.with(resources).load(name).into(view)}.
 */
public class ResourceImageLoader {

    /** Told the decoded image, or that the pack has no such image. */
    public interface Callback {
        void onLoaded(Bitmap bitmap);

        void onFailed();
    }

    private final Resources resources;
    private String name;

    private ResourceImageLoader(Resources resources) {
        this.resources = resources;
    }

    public static ResourceImageLoader with(Resources resources) {
        return new ResourceImageLoader(resources);
    }

    public ResourceImageLoader load(String name) {
        this.name = name;
        return this;
    }

    public void into(final ImageView view) {
        into(new Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                view.setImageBitmap(bitmap);
            }

            @Override
            public void onFailed() {
            }
        });
    }

    public void into(Callback callback) {
        Bitmap bitmap = null;
        try (InputStream in = resources.getAssets().open(name)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (bitmap != null) {
            callback.onLoaded(bitmap);
        } else {
            callback.onFailed();
        }
    }
}
