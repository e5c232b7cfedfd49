package defaultpackage;

import android.content.Context;
import android.view.ViewGroup;

import com.zaldavex.photoeditorpro.ui.image.TiledBitmapView;

import java.util.ArrayList;
import java.util.List;

/**
 * The picture pager's tiled pages, reused: a page the pager dropped (or that is more than one page
 * from the current one) is released, and handed out again for the next tiled picture.
 */
public class ViewRecycler {
    private final List<TiledBitmapView> pages = new ArrayList<TiledBitmapView>();

    public ViewRecycler(Context context) {
    }

    /** A tiled page that is in no pager, or a new one. */
    public TiledBitmapView obtainTiledView(Context context) {
        for (TiledBitmapView page : pages) {
            if (page.getParent() == null) {
                return page;
            }
        }
        TiledBitmapView page = new TiledBitmapView(context);
        pages.add(page);
        return page;
    }

    /** Releases the tiled pages that the pager (container, showing page current) no longer needs. */
    public void recycle(ViewGroup container, int current) {
        for (TiledBitmapView page : pages) {
            if (page.getParent() != container || Math.abs(page.getPosition() - current) > 1) {
                page.onRelease();
            }
        }
    }
}
