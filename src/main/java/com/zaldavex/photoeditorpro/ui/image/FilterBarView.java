package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ox.gpuimage.GPUImageFilter;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.widget.HorizontalListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.DisplayUtils;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.FilterConstants;
import defaultpackage.FilterSortEvent;
import defaultpackage.TextViewStyler;
import defaultpackage.VipManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter panel of the editors: a row of the filters, each shown on a small copy of the picture:
 * first the original (no filter), then the filters of each installed filter category in the saved
 * order. Choosing one applies it through the editor; its strength follows the editor's seek bar.
 * A locked filter (a paid pack's) is not applied: it opens the SVIP offer.
 */
public class FilterBarView extends FrameLayout {
    private static final int THUMBNAIL_SIZE = 64;

    private final MediaEditBaseActivity editor;
    private final List<FilterBean> filters = new ArrayList<FilterBean>();
    private final List<Bitmap> thumbnails = new ArrayList<Bitmap>();
    private HorizontalListView listView;
    private FilterAdapter adapter;
    private Bitmap baseBitmap;
    private int currentIndex = -1;
    private FilterBean currentFilterBean;
    private GPUImageFilter currentFilter;
    private int sourceType;
    private OnFilterSwitchListener filterSwitchListener;
    private boolean saveStatus;

    public FilterBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editor = (MediaEditBaseActivity) context;
    }

    /** Builds the row and fills it with the filters. */
    public void initView() {
        listView = new HorizontalListView(getContext(), null);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        adapter = new FilterAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectFilter(position);
            }
        });
        loadFilters();
    }

    /** Where the editor was opened from (the SVIP offer's entrance). */
    public void setSourceType(int sourceType) {
        this.sourceType = sourceType;
    }

    /** Told each time another filter is applied. */
    public void setOnFilterSwitchListener(OnFilterSwitchListener listener) {
        filterSwitchListener = listener;
    }

    /** Chooses the filter of this bean, if it is installed. */
    public void setFilter(FilterBean bean) {
        for (int i = 1; i < filters.size(); i++) {
            if (filters.get(i).getId().equals(bean.getId())) {
                selectFilter(i);
                return;
            }
        }
    }

    /** Chooses the filter after the current one (after the last, the original). */
    public void showNextFilter() {
        selectFilter((Math.max(currentIndex, 0) + 1) % filters.size());
    }

    /** Chooses the filter before the current one (before the original, the last). */
    public void showPreviousFilter() {
        selectFilter((Math.max(currentIndex, 0) + filters.size() - 1) % filters.size());
    }

    /** Over the picture (shaded, so that the names show) or on the bar's own background. */
    public void updateStyle(boolean overPicture) {
        setBackgroundColor(overPicture ? 0x66000000 : 0);
    }

    /** The picture the small previews show. */
    public void setBaseBitmap(Bitmap bitmap) {
        baseBitmap = bitmap;
        clearThumbnails();
        adapter.notifyDataSetChanged();
    }

    public Bitmap getBaseBitmap() {
        return baseBitmap;
    }

    /** The chosen filter's bean; null for the original or when none is chosen. */
    public FilterBean getCurrentFilterBean() {
        return currentFilterBean;
    }

    /** The chosen filter; null when none is chosen. */
    public GPUImageFilter getCurrentFilter() {
        return currentFilter;
    }

    /** The chosen filter's name; FilterConstants.DEFAULT_FILTER_NAME for the original or none. */
    public String getCurrentFilterName() {
        return currentFilterBean == null ? FilterConstants.DEFAULT_FILTER_NAME : currentFilterBean.getName();
    }

    /** The installed category of the chosen filter; null for the original or none. */
    public FilterCategoryBean getCurrentFilterCategoryBean() {
        return currentFilterBean == null ? null
                : AppInstallChecker.getInstance().getFilterCategory(currentFilterBean.getCategoryId());
    }

    /** The chosen filter's strength, 0 to 100. */
    public void setFilterProgress(int progress) {
        if (currentFilter != null) {
            FilterConstants.setFilterIntensity(currentFilter, progress / 100f);
            editor.refreshPreview();
        }
    }

    /** While the picture is pressed it shows without the filter. */
    public void onImageTouch(View view, MotionEvent event) {
        if (currentFilter == null) {
            return;
        }
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            editor.applyFilter(new GPUImageFilter());
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            editor.applyFilter(currentFilter);
        }
    }

    /** Shown again: the installed filters may have changed. */
    public void onShow() {
        loadFilters();
    }

    /** The filter categories were put in a new order. */
    public void sortCategory(FilterSortEvent event) {
        loadFilters();
    }

    /** Chooses the first filter of the event's category (by id, else by name), if it is installed. */
    public void showCategory(FilterCategoryEvent event) {
        loadFilters();
        for (int i = 1; i < filters.size(); i++) {
            FilterBean bean = filters.get(i);
            if (TextUtils.isEmpty(event.categoryId) ? isInCategoryNamed(bean, event.categoryName)
                    : event.categoryId.equals(bean.getCategoryId())) {
                selectFilter(i);
                return;
            }
        }
    }

    private static boolean isInCategoryNamed(FilterBean bean, String name) {
        FilterCategoryBean category = AppInstallChecker.getInstance().getFilterCategory(bean.getCategoryId());
        return category != null && category.getName().equals(name);
    }

    /** Back to the original, no filter chosen. */
    public void reset() {
        currentIndex = -1;
        currentFilterBean = null;
        currentFilter = null;
        editor.applyFilter(new GPUImageFilter());
        adapter.notifyDataSetChanged();
    }

    public void release() {
        clearThumbnails();
    }

    /** The original (no filter) as the bar applied it, while it is the chosen one. */
    public GPUImageFilter getDefaultFilter() {
        return currentFilterBean == null ? currentFilter : null;
    }

    /** No filter shows as chosen in the row (the one applied stays). */
    public void clearSelection() {
        currentIndex = -1;
        adapter.notifyDataSetChanged();
    }

    /** Back to no filter chosen. */
    public void restoreDefault() {
        currentFilterBean = null;
        currentFilter = null;
        clearSelection();
    }

    /** Whether a hidden bar keeps its chosen filter showing as chosen (else hiding it clears that). */
    public void setSaveStatus(boolean saveStatus) {
        this.saveStatus = saveStatus;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility != VISIBLE && !saveStatus && adapter != null) {
            clearSelection();
        }
    }

    private void loadFilters() {
        Long currentId = currentFilterBean != null ? currentFilterBean.getId() : null;
        filters.clear();
        filters.add(null);
        AppInstallChecker checker = AppInstallChecker.getInstance();
        for (FilterCategoryBean category : checker.getFilterCategories()) {
            filters.addAll(checker.getFilters(category.getCategoryId()));
        }
        // the original (0) when it is the chosen one, else the chosen filter if it is still installed
        currentIndex = currentFilter != null && currentFilterBean == null ? 0 : -1;
        for (int i = 1; i < filters.size() && currentId != null; i++) {
            if (currentId.equals(filters.get(i).getId())) {
                currentIndex = i;
            }
        }
        clearThumbnails();
        adapter.notifyDataSetChanged();
    }

    private void selectFilter(int position) {
        FilterBean bean = filters.get(position);
        if (bean != null && bean.getUnLock() == 0) {
            VipManager.getInstance().openVip(sourceType);
            return;
        }
        GPUImageFilter filter = FilterConstants.createFilter(getContext(), bean);
        if (filter == null) {
            return;
        }
        currentIndex = position;
        currentFilterBean = bean;
        currentFilter = filter;
        editor.applyFilter(filter);
        if (bean == null) {
            editor.setBarName(getResources().getString(R.string.filter_original));
        } else {
            editor.setBarProgress(100, 100);
        }
        editor.setConfirmEnabled(true);
        adapter.notifyDataSetChanged();
        if (filterSwitchListener != null) {
            filterSwitchListener.onFilterSwitched(bean);
        }
    }

    private void clearThumbnails() {
        for (Bitmap thumbnail : thumbnails) {
            if (thumbnail != null) {
                thumbnail.recycle();
            }
        }
        thumbnails.clear();
    }

    /** The filter's small preview, made on first use. */
    private Bitmap thumbnail(int position) {
        if (baseBitmap == null || baseBitmap.isRecycled()) {
            return null;
        }
        while (thumbnails.size() < filters.size()) {
            thumbnails.add(null);
        }
        if (thumbnails.get(position) == null) {
            float scale = THUMBNAIL_SIZE / (float) Math.max(baseBitmap.getWidth(), baseBitmap.getHeight());
            Bitmap small = Bitmap.createScaledBitmap(baseBitmap, Math.max(1, Math.round(baseBitmap.getWidth() * scale)),
                    Math.max(1, Math.round(baseBitmap.getHeight() * scale)), true);
            GPUImageFilter filter = FilterConstants.createFilter(getContext(), filters.get(position));
            thumbnails.set(position, filter == null ? small : filter.apply(small));
        }
        return thumbnails.get(position);
    }

    /** Hears the filter applied (null for the original). */
    public interface OnFilterSwitchListener {
        void onFilterSwitched(FilterBean bean);
    }

    private class FilterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return filters.size();
        }

        @Override
        public Object getItem(int position) {
            return filters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = DisplayUtils.dpToPx(getContext(), 56);
            LinearLayout item = new LinearLayout(getContext());
            item.setOrientation(LinearLayout.VERTICAL);
            item.setPadding(size / 8, size / 8, size / 8, 0);
            item.setBackgroundColor(position == currentIndex ? 0x55FFFFFF : 0);
            ImageView preview = new ImageView(getContext());
            preview.setScaleType(ImageView.ScaleType.CENTER_CROP);
            preview.setImageBitmap(thumbnail(position));
            item.addView(preview, new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(getContext());
            FilterBean bean = filters.get(position);
            name.setText(bean == null ? getResources().getString(R.string.filter_original) : bean.getName());
            name.setTextColor(0xFFFFFFFF);
            name.setTextSize(11);
            TextViewStyler.applyTextStyles(name);
            item.addView(name);
            return item;
        }
    }
}
