package defaultpackage;

import android.content.ContentResolver;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

/** The app's image loader: shows an image URL or file path in an ImageView through Glide. */
public class ImageLoader2 {
    /** Loads the image into the view, showing the placeholder drawable (0 for none) meanwhile. */
    public static void load(Context context, String url, int placeholderRes, ImageView view) {
        Glide.with(context).load(url).apply(RequestOptions.placeholderOf(placeholderRes)).into(view);
    }

    /** The URL load takes for one of the app's drawable resources. */
    public static String loadDrawable(Context context, int drawableRes) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + drawableRes;
    }
}
