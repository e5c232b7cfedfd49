package defaultpackage;

import android.graphics.Bitmap;

/** A picture in a cell of a magazine page: the picture and how far it is scaled in its cell. */
public class CollageItem {
    public Bitmap bitmap;
    public float scale = 1;
}
