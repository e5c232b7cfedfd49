package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's pages side by side, each under its key (a tab of the screen): swiping or showPage
 * moves between them; the page of a key loads, shows its loading or error state and refreshes.
 */
public class StoreContentView extends ViewPager {
    private final List<Integer> keys = new ArrayList<Integer>();
    private final List<StorePage> pages = new ArrayList<StorePage>();
    private boolean scrollable = true;

    public StoreContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                StorePage page = pages.get(position);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                int index = pages.indexOf(object);
                return index < 0 ? POSITION_NONE : index;
            }
        });
    }

    /** Puts the page under key: in place of the page that had it, else after the others. */
    public void setPage(int key, StorePage page) {
        int index = keys.indexOf(key);
        if (index < 0) {
            keys.add(key);
            pages.add(page);
        } else {
            pages.set(index, page);
        }
        getAdapter().notifyDataSetChanged();
    }

    public int getPageCount() {
        return pages.size();
    }

    /** The key of the page at this position. */
    public int getTabForPage(int position) {
        return keys.get(position);
    }

    public void showPage(int key) {
        setCurrentItem(keys.indexOf(key));
    }

    /** Loads the page of key with the catalogue bean id (a module, or the parent of a "more" list). */
    public void loadPage(int key, String id, int columns, boolean reset) {
        page(key).load(id, columns, reset);
    }

    public void showLoading(int key) {
        page(key).showLoading();
    }

    public void showError(int key) {
        page(key).showError();
    }

    /** Lets images load again and shows the current download state of the page's items (if it has one). */
    public void resumePage(int key) {
        Glide.with(getContext()).resumeRequests();
        int index = keys.indexOf(key);
        if (index >= 0) {
            pages.get(index).refresh();
        }
    }

    /** Stops the pages' image loads while the screen is away. */
    public void pause() {
        Glide.with(getContext()).pauseRequests();
    }

    /** Shows the current download state of every page's items. */
    public void refresh() {
        for (StorePage page : pages) {
            page.refresh();
        }
    }

    /** Lets the pages' items go (they stop following downloads). */
    public void destroy() {
        for (StorePage page : pages) {
            page.destroy();
        }
    }

    /** Whether a swipe moves to the next page. */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return scrollable && super.onTouchEvent(ev);
    }

    private StorePage page(int key) {
        return pages.get(keys.indexOf(key));
    }
}
