package defaultpackage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaldavex.photoeditorpro.db.MagazineBean;

import java.io.File;
import java.util.Arrays;

/** Where a magazine template pack keeps its page: a drawable "cutout" of its package, or its folder's first picture. */
public class MagazineResourceUtils {
    /** The id of the pack's "cutout" drawable in its resources, 0 when it has none. */
    public static int getDrawableId(Resources resources, MagazineBean bean) {
        return resources.getIdentifier("cutout", "drawable", bean.getPackageName());
    }

    /** The drawable to decode for a pack's drawable id. */
    public static int resolveResource(int drawableId) {
        return drawableId;
    }

    /** The path of the page picture in the pack's folder (its first picture by name), or null. */
    public static String getCutoutPath(Context context, MagazineBean bean) {
        String[] names = new File(bean.getApkUrl()).list();
        if (names == null || names.length == 0) {
            return null;
        }
        Arrays.sort(names);
        return new File(bean.getApkUrl(), names[0]).getAbsolutePath();
    }

    /** The pack's icon picture, or null. */
    public static Bitmap loadBitmap(Context context, MagazineBean bean) {
        return bean.getIcon() != null ? BitmapFactory.decodeFile(bean.getIcon()) : null;
    }
}
