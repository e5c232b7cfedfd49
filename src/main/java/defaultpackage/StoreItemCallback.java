package defaultpackage;

import android.view.View;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

/** What a store list item tells its screen: open a detail, download or use, more GIFs. */
public interface StoreItemCallback {
    void onDetailClick(StoreOnlineBean bean, ImageView preview, int type, boolean isSelfie);

    void onDownloadClick(StoreOnlineBean bean, ImageView imageView, View view, int type);

    void onGifMoreClick(String type, String name, String banner, int adType);
}
