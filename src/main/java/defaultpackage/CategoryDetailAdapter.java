/*
 * Supplies ViewPager pages for a list whose items are either store entries, shown as a
 * RenderingView with separate top and bottom preview images, or native ads, shown in a
 * RelativeLayout wrapping a NativeAdHolder's root view. Previews come from URLs through Glide with
 * up to three attempts per image, or from named resources of another installed package when its
 * Resources could be opened. A page counts as loaded once its top image or ad cover arrives: the
 * position is flagged, its view is kept in imageViews and the listener is told. getItemPosition
 * lets pages be forced to rebuild through adPositions or refreshCount.
 */
package defaultpackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ox.component.log.RLog;
import com.ox.component.utils.thread.ThreadPool;
import com.photolab.camera.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.store.view.RenderingView;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CategoryDetailAdapter extends PagerAdapter {
    private static final String TAG = CategoryDetailAdapter.class.getName();

    /**
     * In the shown code the callback is only ever invoked with isSuccess set to true, once per
     * successful top image or ad cover load.
     */
    public interface OnItemLoadedListener {
        void onItemLoaded(int position, boolean isSuccess);
    }

    private Activity activity;
    private ArrayList<ListItem> items;
    /**
     * Number of upcoming getItemPosition calls that answer POSITION_NONE, which makes the pager
     * rebuild those pages; it is only consulted while adPositions is empty.
     */
    private int refreshCount;
    private boolean useRemoteResources;
    /**
     * Stays null if remote loading is off, the package name is empty or the package is not
     * installed; instantiateItem then falls back to loading the URLs directly.
     */
    private Resources remoteResources;
    private OnItemLoadedListener listener;

    /**
     * Per-position loaded state; entries are only ever set to true, so isLoaded reports false for
     * any position whose top image or ad cover has not yet arrived.
     */
    private SparseBooleanArray loadedFlags = new SparseBooleanArray();
    /**
     * Store pages are registered here as soon as they are built, ad pages only after their cover
     * image reports success.
     */
    private SparseArray<ImageView> imageViews = new SparseArray<>();
    /**
     * Ad containers handed back by destroyItem, kept so findRecycledView can give them to a later
     * ad page instead of building a new layout.
     */
    private CopyOnWriteArrayList<View> recycledViews = new CopyOnWriteArrayList<>();
    /**
     * One-shot overrides for getItemPosition keyed by the page's ListItem tag; each entry is
     * removed when it is used.
     */
    private Map<ListItem, Integer> adPositions = new HashMap<>();

    public CategoryDetailAdapter(Activity activity, ArrayList<ListItem> items, boolean useRemoteResources, String remotePackage) {
        this.activity = activity;
        this.items = items;
        this.refreshCount = 0;
        this.useRemoteResources = useRemoteResources;
        if (this.useRemoteResources && !TextUtils.isEmpty(remotePackage)) {
            try {
                // CONTEXT_IGNORE_SECURITY lets the other package's context be created so its
                // Resources can be read; a NameNotFoundException is only printed and leaves
                // remoteResources null.
                this.remoteResources = AppContext.getContext().createPackageContext(remotePackage, Context.CONTEXT_IGNORE_SECURITY).getResources();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public void setListener(OnItemLoadedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = null;
        ListItem item = items.get(position);
        if (item instanceof StoreBeanItem) {
            StoreOnlineBean bean = ((StoreBeanItem) item).getBean();
            view = LayoutInflater.from(activity).inflate(R.layout.item_category_detail_image, null);
            final RenderingView imageView = (RenderingView) view.findViewById(R.id.iv_filter_preview);
            imageViews.put(position, imageView);

            String previewInfo = bean.getPreview();
            if (previewInfo != null) {
                // A preview of the form "top#bottom" gives two different halves; a single value is
                // used for both halves, and any parts after the second are ignored.
                String[] imageUrls = previewInfo.split("#");
                if (imageUrls.length > 1) {
                    if (useRemoteResources && remoteResources != null) {
                        String rootUrl = StoreOnlineBean.removeQueryString(bean.getRootUrl());
                        // The root URL plus the one separator character after it are cut off to
                        // leave a resource name: with root "root" (length 4), "root/a.png" becomes
                        // substring(5) = "a.png". With no root URL the whole string is kept.
                        String topPart = StoreOnlineBean.removeQueryString(imageUrls[0]).substring(rootUrl == null ? 0 : rootUrl.length() + 1);
                        String bottomPart = StoreOnlineBean.removeQueryString(imageUrls[1]).substring(rootUrl == null ? 0 : rootUrl.length() + 1);
                        loadTopImageFromRemote(topPart, imageView, position);
                        loadBottomImageFromRemote(bottomPart, imageView);
                    } else {
                        String topUrl = imageUrls[0];
                        String bottomUrl = imageUrls[1];
                        loadTopImage(topUrl, imageView, position, 0);
                        loadBottomImage(bottomUrl, imageView, 0);
                    }
                } else if (imageUrls.length == 1) {
                    if (useRemoteResources && remoteResources != null) {
                        String rootUrl = StoreOnlineBean.removeQueryString(bean.getRootUrl());
                        String commonPart = StoreOnlineBean.removeQueryString(imageUrls[0]).substring(rootUrl == null ? 0 : rootUrl.length() + 1);
                        loadTopImageFromRemote(commonPart, imageView, position);
                        loadBottomImageFromRemote(commonPart, imageView);
                    } else {
                        String commonUrl = imageUrls[0];
                        loadTopImage(commonUrl, imageView, position, 0);
                        loadBottomImage(commonUrl, imageView, 0);
                    }
                }
            }
        } else if (item instanceof AdItemBean) {
            AdItemBean adItem = (AdItemBean) item;
            NativeAdHolder holder = null;

            RelativeLayout adContainer = null;
            // The returned view may not match this item, because findRecycledView falls back to
            // its first entry, hence the type and tag checks below.
            View targetView = findRecycledView(item);

            if (targetView != null && targetView instanceof RelativeLayout) {
                adContainer = (RelativeLayout) targetView;
                Object holderObj = adContainer.getTag();
                if (holderObj instanceof NativeAdHolder) {
                    holder = (NativeAdHolder) holderObj;
                } else {
                    // A reused RelativeLayout without a holder tag has its old children cleared
                    // before a new holder is attached.
                    adContainer.removeAllViews();
                }
            } else {
                adContainer = new RelativeLayout(activity);
            }

            // The holder is stored as the container's tag so that a container coming back through
            // findRecycledView can reuse it without inflating the layout again.
            if (holder == null) {
                holder = NativeAdHolder.create(LayoutInflater.from(activity), R.layout.ad_detail_layout, null);
                adContainer.setTag(holder);
            }

            Intent intent = AdIntentFactory.createIntent(adItem.getAdCacheKey(), adItem.get());

            BaseNativeAdView nativeAdView = holder.getNativeAdView();
            if (nativeAdView != null) {
                nativeAdView.setDefaultImageResource(R.drawable.default_image);
            }

            holder.bind(intent);

            // A reused holder's root is still a child of this container, and Android rejects
            // adding a view that already has a parent, so the children are cleared before the root
            // is added again.
            adContainer.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            adContainer.addView(holder.getRootView(), params);

            final ImageView imageView = nativeAdView.getAdCoverImageView();
            // The callback compares the reported image with this page's own cover, so reports
            // about any other image are ignored; only a successful load marks the position loaded.
            nativeAdView.setOnActionListener(new BaseNativeAdView.OnActionListener() {
                @Override
                public void onAction(ImageView adImageView, boolean success) {
                    if (imageView == adImageView) {
                        if (success) {
                            imageViews.put(position, imageView);
                            loadedFlags.put(position, true);
                            if (listener != null) {
                                listener.onItemLoaded(position, true);
                            }
                        }
                    }
                }
            });

            ViewGroup.LayoutParams parentParams = adContainer.getLayoutParams();
            if (parentParams == null) {
                parentParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }

            // The container is forced to fill the page whether or not it already had layout
            // params.
            parentParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            parentParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            adContainer.setLayoutParams(parentParams);

            view = adContainer;
        }

        // Items that are neither store entries nor ads get no view, and null is returned. The item
        // tag set here is what getItemPosition looks up in adPositions.
        if (view != null) {
            container.addView(view);
            view.setTag(item);
        }
        return view;
    }

    /**
     * Loads the top half, bypassing Glide's memory cache. Each failure clears the old target and
     * retries on the UI thread with tries + 1, so the calls with tries 0, 1 and 2 make requests
     * and the call with tries 3 only logs. Retries stop once the activity is destroyed. Success
     * sets the image, flags the position and notifies the listener.
     */
    private void loadTopImage(final String url, final RenderingView view, final int position, final int tries) {
        if (view == null) return;

        if (tries >= 3) {
            RLog.v(TAG, "category detail: load top image faild tetry reach max value");
        } else if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).asBitmap().apply(RequestOptions.skipMemoryCacheOf(true)).load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap drawable, final Transition<? super Bitmap> transition) {
                    if (view != null) {
                        view.setTopImage(drawable);
                    }
                    if (!loadedFlags.get(position, false)) {
                        loadedFlags.put(position, true);
                    }
                    if (listener != null) {
                        listener.onItemLoaded(position, true);
                    }
                }

                @Override
                public void onLoadFailed(final Drawable errorDrawable) {
                    // The target is captured here so the runnable can clear it; any exception from
                    // clearing is ignored so the retry still happens.
                    final SimpleTarget target = this;
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isDestroyed()) {
                                try {
                                    Glide.with(activity).clear(target);
                                } catch (Exception e) {
                                }
                                loadTopImage(url, view, position, tries + 1);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Same three-attempt retry as loadTopImage, but success only sets the bottom image: the loaded
     * flag and the listener depend on the top image alone.
     */
    private void loadBottomImage(final String url, final RenderingView view, final int tries) {
        if (view == null) return;

        if (tries >= 3) {
            RLog.v(TAG, "category detail: load bottom image faild tetry reach max value");
        } else if (activity != null && !activity.isDestroyed()) {
            Glide.with(activity).asBitmap().apply(RequestOptions.skipMemoryCacheOf(true)).load(url).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(final Bitmap drawable, final Transition<? super Bitmap> transition) {
                    if (view != null) {
                        view.setBottomImage(drawable);
                    }
                }

                @Override
                public void onLoadFailed(final Drawable errorDrawable) {
                    final SimpleTarget target = this;
                    ThreadPool.runUITask(new Runnable() {
                        @Override
                        public void run() {
                            if (activity != null && !activity.isDestroyed()) {
                                try {
                                    Glide.with(activity).clear(target);
                                } catch (Exception e) {
                                }
                                loadBottomImage(url, view, tries + 1);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Loads a named image from the remote package's Resources; failures are ignored and there is
     * no retry, so the position then stays unloaded.
     */
    private void loadTopImageFromRemote(final String url, final RenderingView view, final int position) {
        if (view == null) return;
        ResourceImageLoader.with(remoteResources).load(url).into(new ResourceImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                view.setTopImage(bitmap);
                if (!loadedFlags.get(position, false)) {
                    loadedFlags.put(position, true);
                }
                if (listener != null) {
                    listener.onItemLoaded(position, true);
                }
            }

            @Override
            public void onFailed() {

            }
        });
    }

    private void loadBottomImageFromRemote(final String url, final RenderingView view) {
        if (view == null) return;
        ResourceImageLoader.with(remoteResources).load(url).into(new ResourceImageLoader.Callback() {
            @Override
            public void onLoaded(Bitmap bitmap) {
                view.setBottomImage(bitmap);
            }

            @Override
            public void onFailed() {

            }
        });
    }

    /**
     * Only RelativeLayouts tagged with a NativeAdHolder are kept for reuse; every other page view
     * is just removed and dropped.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (view instanceof RelativeLayout && ((RelativeLayout) (object)).getTag() instanceof NativeAdHolder) {
            recycledViews.add(view);
        }
    }

    /**
     * Store items look for an ImageView and ad items for a RelativeLayout tagged with a
     * NativeAdHolder; items of other types never match. The chosen view is removed from the list,
     * and an empty list gives null. Example: with [ImageView, ad layout] and an ad item, index 1
     * is returned.
     */
    public View findRecycledView(ListItem item) {
        // falls back to the first recycled view when none matches
        int position = 0;
        for (int i = 0; i < recycledViews.size(); i++) {
            View view = recycledViews.get(i);
            boolean changed = true;
            if (item instanceof StoreBeanItem) {
                changed = !(view instanceof ImageView);
            } else if (item instanceof AdItemBean) {
                changed = !(view instanceof RelativeLayout && view.getTag() instanceof NativeAdHolder);
            }
            if (changed) {
                continue;
            } else {
                position = i;
                break;
            }
        }

        View result = null;
        if (position >= 0 && position < recycledViews.size()) {
            result = recycledViews.remove(position);
        }
        return result;
    }

    /**
     * While adPositions has entries, refreshCount is left untouched; a page whose tag has an
     * override gets that index once, and any other page gets the default, POSITION_UNCHANGED. With
     * no overrides and refreshCount at 2, the next two calls return POSITION_NONE and later calls
     * the default.
     */
    @Override
    public int getItemPosition(Object object) {
        int position;
        if(adPositions.size() > 0) {
            View view = (View) object;
            position = super.getItemPosition(object);
            Object tag = view.getTag();
            if(tag instanceof ListItem) {
                Integer index = adPositions.remove(tag);
                if(index != null) {
                    position = index;
                }
            }
        } else if(refreshCount > 0) {
            refreshCount--;
            position = POSITION_NONE;
        } else {
            position = super.getItemPosition(object);
        }
        return position;
    }

    public boolean isLoaded(int position) {
        return loadedFlags.get(position, false);
    }

    /**
     * Returns null for positions whose view has not been registered yet.
     */
    public ImageView getImageView(int position) {
        return imageViews.get(position);
    }
}
