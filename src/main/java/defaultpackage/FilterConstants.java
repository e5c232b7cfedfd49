package defaultpackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ox.gpuimage.GPUImageFilter;
import com.ox.gpuimage.GPUImageLookupFilter;
import com.zaldavex.photoeditorpro.db.FilterBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Filter constants: the icons of the built-in filter categories by category id (none are built in
 * here), and the filters themselves: the original (no filter) and an installed pack's filters, each
 * a colour lookup table in the pack's folder.
 */
public class FilterConstants {
    public static final Map<String, Integer> CATEGORY_ICONS = new HashMap<String, Integer>();
    /** The name the editors give the original (no filter). */
    public static final String DEFAULT_FILTER_NAME = "Original";

    /**
     * The filter of the bean: the original for null, else the lookup filter of its table
     * (&lt;its pack's folder&gt;/&lt;its index + 1&gt;.png); null if the table can't be read.
     */
    public static GPUImageFilter createFilter(Context context, FilterBean bean) {
        if (bean == null) {
            return new GPUImageFilter();
        }
        Bitmap table = BitmapFactory.decodeFile(new File(bean.getApkUri(), (bean.getLocalIndex() + 1) + ".png").getPath());
        if (table == null) {
            return null;
        }
        GPUImageLookupFilter filter = new GPUImageLookupFilter();
        filter.setBitmap(table);
        return filter;
    }

    /** How strongly the filter applies, 0 (not at all) to 1; the original has no strength. */
    public static void setFilterIntensity(GPUImageFilter filter, float intensity) {
        if (filter instanceof GPUImageLookupFilter) {
            ((GPUImageLookupFilter) filter).setIntensity(intensity);
        }
    }
}
