package defaultpackage;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import java.util.List;

/**
 * The stickers of one pack as a grid of images of a fixed size; from the installed pack's own
 * package when fromPackage, else from their URLs.
 */
public class StickerGridAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> urls;
    private final String rootUrl;
    private final int itemWidth;
    private final int itemHeight;
    private Resources packageResources;

    public StickerGridAdapter(Context context, StoreOnlineBean bean, int itemWidth, int itemHeight,
                              boolean fromPackage) {
        this.context = context;
        this.urls = bean.getStickerUrls();
        this.rootUrl = StoreOnlineBean.removeQueryString(bean.getRootUrl());
        this.itemWidth = itemWidth;
        this.itemHeight = itemHeight;
        if (fromPackage) {
            try {
                packageResources = context.createPackageContext(bean.getPkgName(),
                        Context.CONTEXT_IGNORE_SECURITY).getResources();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = (ImageView) convertView;
        if (image == null) {
            image = new ImageView(context);
            image.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String url = urls.get(position);
        if (packageResources != null) {
            String path = StoreOnlineBean.removeQueryString(url);
            image.setImageResource(R.drawable.hy);
            ResourceImageLoader.with(packageResources)
                    .load(path.substring(rootUrl == null ? 0 : rootUrl.length() + 1)).into(image);
        } else {
            ImageLoader2.load(context, url, R.drawable.hy, image);
        }
        return image;
    }

    /** Lets go of the pack's resources once the screen closes. */
    public void release() {
        packageResources = null;
    }
}
