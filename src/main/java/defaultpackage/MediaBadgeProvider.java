package defaultpackage;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.zaldavex.photoeditorpro.R;

/** The small marks the gallery puts on video and GIF thumbnails, drawn once and shared. */
public class MediaBadgeProvider {
    private static MediaBadgeProvider instance;

    private final Bitmap videoBadge;
    private final Bitmap gifBadge;

    public static synchronized MediaBadgeProvider getInstance() {
        if (instance == null) {
            instance = new MediaBadgeProvider();
        }
        return instance;
    }

    private MediaBadgeProvider() {
        videoBadge = draw(R.drawable.gallery_badge_video);
        gifBadge = draw(R.drawable.gallery_badge_gif);
    }

    public Bitmap getVideoBadge() {
        return videoBadge;
    }

    public Bitmap getGifBadge() {
        return gifBadge;
    }

    private static Bitmap draw(int drawableId) {
        Resources resources = AppContext.getContext().getResources();
        int size = resources.getDimensionPixelSize(R.dimen.gallery_badge_size);
        Drawable drawable = resources.getDrawable(drawableId);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, size, size);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }
}
