/*
 * Shows the installed filter categories in a drag-sortable list for reordering and deleting, and
 * keeps that list in step with category changes posted on the event bus while the view is
 * attached. Categories come from AppInstallChecker after inflation, with icons filled in from
 * FilterConstants. Deleting a category that came from Google Play opens the system package screen.
 * Any other deletion removes the filter files and the stored category, records it in deletedList
 * and posts a FilterCategoryEvent of type 111, which this page's own subscriber ignores. saveOrder
 * writes the current order synchronously and posts a FilterSortEvent.
 */
package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.FilterBean;
import com.zaldavex.photoeditorpro.db.FilterCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.MyFilterActivity;
import com.zaldavex.photoeditorpro.store.view.draglistview.DragSortListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.AppVersionHelper;
import defaultpackage.ConfirmDialog;
import defaultpackage.AppContext;
import defaultpackage.FilterConstants;
import defaultpackage.FilterCategoryAdapter;
import defaultpackage.EventBusHolder;
import org.greenrobot.eventbus.Subscribe;
import defaultpackage.FilterCategoryEvent;
import defaultpackage.TextViewStyler;
import defaultpackage.FilterSortEvent;
import defaultpackage.FileUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class MyFilterPage extends RelativeLayout {

    /**
     * Set by casting getContext(), so the view must be inflated inside a MyFilterActivity.
     */
    private MyFilterActivity activity;
    private DragSortListView listView;
    /**
     * Holds categories this page deleted itself; Google Play categories are never added here.
     */
    private ArrayList<FilterCategoryBean> deletedList = new ArrayList<>();
    private FilterCategoryAdapter adapter = null;
    /**
     * The same list object is handed to the adapter and is changed by events, reloads and
     * deletions before refreshList pushes it back.
     */
    private List<FilterCategoryBean> categoryList;
    /**
     * Set at the end of initList; reloadCategories does nothing until it is true.
     */
    private boolean categoriesLoaded = false;

    /**
     * Drop the list item callback.
     */
    private DragSortListView.DropListener dropListener = new DragSortListView
            .DropListener() {
        @Override
        public void drop(int from, int to) {
            // Same remove-then-insert move as the background page: drop(3, 0) on [A, B, C, D]
            // takes D out and puts it first, giving [D, A, B, C].
            FilterCategoryBean item = adapter.getItem(from);
            adapter.notifyDataSetChanged();
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };
    /**
     * Remove list item callback.
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView
            .RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.remove(adapter.getItem(which));
        }
    };
    /**
     * Scroll speed while dragging an item.
     */
    private DragSortListView.DragScrollProfile dragScrollProfile = new
            DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float v, long l) {
            float mScrollSpeed = 10;
            // Above 0.8 the speed is the item count over 0.001, so 12 items give 12000. Below that
            // it is 10 times v, so v = 0.3 gives 3.
            if (v > 0.8f) {
                mScrollSpeed = adapter.getCount() / 0.001f;
            } else {
                mScrollSpeed *= v;
            }
            return mScrollSpeed;
        }
    };

    public MyFilterPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MyFilterActivity) getContext();
    }

    public MyFilterPage(Context context) {
        this(context, null);
    }

    public MyFilterPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        // initList runs only after inflation so that the list and the empty-view children can be
        // found.
        super.onFinishInflate();
        initList();
    }

    private void initList() {
        listView = (DragSortListView)findViewById(R.id.a4a);
        listView.setDivider(null);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setDragScrollProfile(dragScrollProfile);

        categoryList = AppInstallChecker.getInstance().getFilterCategories();

        //set icon res id
        for (FilterCategoryBean category : categoryList) {
            // Icons are looked up by category id; a category with no entry keeps whatever icon id
            // it already holds.
            final Object iconResId = FilterConstants.CATEGORY_ICONS.get(category.getCategoryId());
            if (iconResId != null) {
                category.setIconResId((Integer) iconResId);
            }
        }

        if (categoryList == null || categoryList.isEmpty()) {
            showEmptyView();
        }
        adapter = new FilterCategoryAdapter(activity, categoryList, new MyFilterActivity.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(FilterCategoryBean item) {
                confirmDelete(item);
            }
        }, true);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterCategoryBean item = categoryList.get(position);
            }
        });
        categoriesLoaded = true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registration is tied to attachment and undone on detach, so events reach this page only
        // while the view is in a window.
        EventBusHolder.getInstance().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBusHolder.getInstance().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFilterCategory(FilterCategoryEvent event) {
        // Type 111 events are the ones confirmDelete posts after it has already removed the
        // category locally, so they are skipped here.
        if (event.type != 111) {
            if (!TextUtils.isEmpty(event.removedCategoryId)) {
                //delete a category and refresh.
                String categoryId = event.removedCategoryId;
                // Only the first category with a matching id is removed. An unknown id leaves the
                // list as it is but still redraws it.
                Iterator<FilterCategoryBean> iterator = categoryList.iterator();
                while (iterator.hasNext()) {
                    FilterCategoryBean current = iterator.next();
                    if (current.getCategoryId().equals(categoryId)) {
                        iterator.remove();
                        break;
                    }
                }
                refreshList();
            } else if (!TextUtils.isEmpty(event.addedCategoryId)){
                //add a filter category
                final FilterCategoryBean category = AppInstallChecker.getInstance().getFilterCategory(event.addedCategoryId);
                if (category != null) {
                    categoryList.add(category);
                    refreshList();
                }
            }
        }
    }

    public void reloadCategories() {
        // Drops every category that is no longer installed and redraws the list. Before initList
        // finishes, or when the list is empty, it does nothing.
        if (categoriesLoaded && categoryList != null && !categoryList.isEmpty()) {
            Iterator<FilterCategoryBean> iterator = categoryList.iterator();
            while (iterator.hasNext()) {
                FilterCategoryBean category = iterator.next();
                final boolean installed = AppInstallChecker.getInstance().isFilterCategoryInstalled(category
                        .getCategoryId());
                if (!installed) {
                    iterator.remove();
                }
            }
            refreshList();
        }
    }

    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.w5);
        if (emptyLayout != null) {
            ImageView emptyImg = (ImageView) emptyLayout.findViewById(R.id.w6);
            emptyImg.setVisibility(View.GONE);

            TextView emptyText = (TextView) emptyLayout.findViewById(R.id.w7);
            emptyText.setText(activity.getResources().getString(R.string.cv));
            TextViewStyler.applyTextStyles(emptyText);
            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Also recolors a view that belongs to the host activity.
        activity.findViewById(R.id.vu).setBackgroundColor(getResources().getColor(R.color.f2));
    }

    private void confirmDelete(final FilterCategoryBean category) {
        TextViewStyler.applyDialogStyle(new ConfirmDialog.CommonDialogBuilder(activity)
                .setTitle(R.string.co).setMessage(R.string.cm)
                .setPositiveButton(R.string.cn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Category downloaded from Google Play as its own package.
                        if (category.isDownloadOnGP()) {
                            final Context context = AppContext.getContext();
                            AppVersionHelper.openPackageUri(context, Uri.parse("package:" + category.getPkgName()));
                        } else {
                            //delete the filter files
                            final List<FilterBean> filters = AppInstallChecker.getInstance().getFilters(category.getCategoryId());
                            for (FilterBean filter : filters) {
                                FileUtils.deleteFile(filter.getApkUri());
                            }
                            //delete the category
                            AppInstallChecker.getInstance().deleteFilterCategory(category.getCategoryId());
                            //save to the delete list.
                            deletedList.add(category);
                            //refresh list.
                            categoryList.remove(category);
                            refreshList();
                            //notify change.
                            FilterCategoryEvent filterCategoryEvent = new FilterCategoryEvent();
                            filterCategoryEvent.removedCategoryId = category.getCategoryId();
                            // Marks the event with type 111 so that this page's own
                            // refreshFilterCategory skips the removal it has already done.
                            filterCategoryEvent.type = 111;
                            EventBusHolder.getInstance().post(filterCategoryEvent);
                        }
                    }
                })
                .setNegativeButton(R.string.cl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show());
    }

    /**
     * With no categories left, the empty view is shown and the adapter is not updated.
     */
    private void refreshList() {
        if (categoryList == null || categoryList.size() <= 0) {
            showEmptyView();
        } else {
            adapter.setItems(categoryList);
        }
    }

    /**
     * Saves the current order of the filter categories.
     */
    public void saveOrder() {
        // Local indexes equal adapter positions: after dragging D to the top of [A, B, C, D], D
        // gets 0 and C gets 3. The save runs on the calling thread before the FilterSortEvent is
        // posted.
        int cnt = adapter.getCount();
        ArrayList<FilterCategoryBean> list = new ArrayList<>(adapter.getCount());
        for (int i=0; i<cnt; i++) {
            FilterCategoryBean category = adapter.getItem(i);
            if (category != null) {
                category.setLocalIndex(i);
            }
            list.add(category);
        }
        //save the sort.
        AppInstallChecker.getInstance().saveFilterCategories(list);
        EventBusHolder.getInstance().post(new FilterSortEvent());
    }

    /**
     * Puts the deleted categories into the intent.
     */
    public void putDeletedListExtra(Intent intent) {
        // Uses the same extra key as MyBackgroundPage.
        if (deletedList != null && deletedList.size() > 0) {
            intent.putExtra("extra_delete_filter_list", deletedList);
        }
    }
}
