package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import defaultpackage.ImageLoader2;
import defaultpackage.ListItem;
import defaultpackage.StoreBeanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's banners at the top of a list: a pager of banner images (a StoreBeanItem's banner, or
 * an AdItemBean's ad view) that turns by itself; a banner's click goes to the BannerClickListener.
 */
public class StoreBannerHeaderView extends FrameLayout {
    private static final long AUTO_PLAY_DELAY = 4000;

    private final ViewPager pager;
    private final List<ListItem> items = new ArrayList<ListItem>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerClickListener listener;
    private boolean fromMainPage;

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            if (items.size() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % items.size());
            }
            handler.postDelayed(this, AUTO_PLAY_DELAY);
        }
    };

    public StoreBannerHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.setAdapter(new BannerAdapter());
    }

    /** On the home screen (clicks say "main_page") or in the store (they say "store"). */
    public void setIsFromMainPage(boolean fromMainPage) {
        this.fromMainPage = fromMainPage;
    }

    public void setBannerHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        params.height = height;
        setLayoutParams(params);
    }

    public void setBannerClickListener(BannerClickListener listener) {
        this.listener = listener;
    }

    /** The banners to show, in order. */
    public void setData(List<ListItem> data) {
        items.clear();
        items.addAll(data);
        pager.getAdapter().notifyDataSetChanged();
    }

    public void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        handler.postDelayed(autoPlay, AUTO_PLAY_DELAY);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlay);
    }

    /** Stops turning and drops the banners. */
    public void release() {
        stopAutoPlay();
        items.clear();
        pager.getAdapter().notifyDataSetChanged();
    }

    /** Told which banner was clicked: its bean, where it was shown ("main_page" or "store") and its position. */
    public interface BannerClickListener {
        void onBannerClick(StoreOnlineBean bean, String banner, int position);
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ListItem item = items.get(position);
            View page;
            if (item instanceof AdItemBean) {
                page = ((AdItemBean) item).getAdView();
            } else {
                final StoreOnlineBean bean = ((StoreBeanItem) item).getBean();
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoader2.load(getContext(), bean.getBanner(), 0, image);
                image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onBannerClick(bean, fromMainPage ? "main_page" : "store", position);
                        }
                    }
                });
                page = image;
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
