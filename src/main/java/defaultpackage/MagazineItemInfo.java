package defaultpackage;

import android.graphics.RectF;

import com.zaldavex.photoeditorpro.model.BitmapBean;

/** One picture of a magazine page: the picture's bean and its cell on the page (fractions of the page). */
public class MagazineItemInfo {
    public BitmapBean bean;
    public RectF cell;
}
