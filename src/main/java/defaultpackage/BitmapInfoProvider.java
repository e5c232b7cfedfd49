package defaultpackage;

import android.content.res.Resources;

/** Screen facts the editors size their bitmaps and previews by. */
public class BitmapInfoProvider {
    /** The screen's width in pixels. */
    public static int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
}
