package defaultpackage;

import android.view.View;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/**
 * What a store list item tells its screen: open a detail, download or use, more GIFs; and on the
 * home feed: a section's "more", an item's second action, a permission row's click.
 */
public interface StoreItemCallback {
    void onDetailClick(StoreOnlineBean bean, ImageView preview, int type, boolean isSelfie);

    void onDownloadClick(StoreOnlineBean bean, ImageView imageView, View view, int type);

    void onGifMoreClick(String type, String name, String banner, int adType);

    /** A section's "more": the category, type its section type (1 filter, 3 sticker, 7 template, 8 background). */
    void onCategoryClick(StoreOnlineBean category, int type);

    /** An item's second action, from source (the place it was shown), type its resource type. */
    void onItemSecondaryClick(StoreOnlineBean bean, String source, int type);

    /** A permission row: type 1 storage, 2 drawing over other apps. */
    void onPermissionClick(int type);
}
