package defaultpackage;

import android.content.Context;

import com.bumptech.glide.Glide;

/** The app's image loader (ImageLoader2 loads through Glide): the editors empty its memory cache before they load a picture. */
public class ImageLoaderManager {
    private static ImageLoaderManager instance;
    private final Context context;

    private ImageLoaderManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageLoaderManager getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoaderManager(context);
        }
        return instance;
    }

    /** Empties the loaded images kept in memory. */
    public void clearCache() {
        Glide.get(context).clearMemory();
    }
}
