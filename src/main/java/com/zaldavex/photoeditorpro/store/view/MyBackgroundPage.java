/*
 * Shows the saved background categories in a drag-sortable list where the user can reorder and
 * delete them. The category named "Color" is held outside the list so it can be neither moved nor
 * deleted. The list is built from AppInstallChecker once the layout has inflated. Each deletion
 * goes through a confirm dialog, is applied to storage at once, is announced with a
 * BackgroundChangeEvent and is remembered in deletedList. saveOrder persists the order with Color
 * first, and putDeletedListExtra hands the deletions to an Intent.
 */
package com.zaldavex.photoeditorpro.store.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ox.component.utils.thread.ThreadPool;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.db.BackgroundCategoryBean;
import com.zaldavex.photoeditorpro.store.activity.MyBackgroundActivity;
import com.zaldavex.photoeditorpro.store.view.draglistview.DragSortListView;

import defaultpackage.AppInstallChecker;
import defaultpackage.ConfirmDialog;
import defaultpackage.BackgroundCategoryAdapter;
import defaultpackage.BackgroundChangeEvent;
import defaultpackage.EventBusHolder;

import java.util.ArrayList;
import java.util.List;

public class MyBackgroundPage extends RelativeLayout {

    /**
     * Set by casting getContext(), so this view can only be inflated inside a
     * MyBackgroundActivity; any other context throws ClassCastException.
     */
    private MyBackgroundActivity activity;
    private DragSortListView listView;
    private List<BackgroundCategoryBean> backgroundList;
    private BackgroundCategoryBean colorBackground;
    /**
     * Categories deleted during this page's life, in deletion order, kept for putDeletedListExtra.
     */
    private ArrayList<BackgroundCategoryBean> deletedList = new
            ArrayList<BackgroundCategoryBean>();
    private BackgroundCategoryAdapter adapter = null;


    /**
     * Moves the dragged item by removing it and reinserting it at the target. For [A, B, C, D],
     * drop(0, 2) removes A, leaving [B, C, D], then inserts it at index 2, giving [B, C, A, D].
     */
    private DragSortListView.DropListener dropListener = new DragSortListView
            .DropListener() {
        @Override
        public void drop(int from, int to) {
            BackgroundCategoryBean item = adapter.getItem(from);
            adapter.notifyDataSetChanged();
            adapter.remove(item);
            adapter.insert(item, to);
        }
    };
    /**
     * Removes the row from the adapter only; unlike confirmDelete, it does not touch storage.
     */
    private DragSortListView.RemoveListener removeListener = new DragSortListView
            .RemoveListener() {
        @Override
        public void remove(int which) {
            adapter.remove(adapter.getItem(which));
        }
    };
    /**
     * Near the list edge (v above 0.8) the speed becomes the item count divided by 0.001, so 5
     * items give 5000. Otherwise it is 10 scaled by v, so v = 0.5 gives 5.
     */
    private DragSortListView.DragScrollProfile dragScrollProfile = new
            DragSortListView.DragScrollProfile() {
        @Override
        public float getSpeed(float v, long l) {
            float mScrollSpeed = 10;
            if (v > 0.8f) {
                mScrollSpeed = adapter.getCount() / 0.001f;
            } else {
                mScrollSpeed *= v;
            }
            return mScrollSpeed;
        }
    };

    public MyBackgroundPage(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (MyBackgroundActivity) getContext();
    }

    public MyBackgroundPage(Context context) {
        this(context, null);
    }

    public MyBackgroundPage(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The list is set up only after inflation, because findViewById needs the child views to
     * exist.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initList();
    }

    private void initList() {
        listView = (DragSortListView)findViewById(R.id.a4a);
        listView.setDivider(null);
        listView.setDropListener(dropListener);
        listView.setRemoveListener(removeListener);
        listView.setDragScrollProfile(dragScrollProfile);

        backgroundList = AppInstallChecker.getInstance().getBackgroundCategories();
        if (backgroundList == null || backgroundList.size() < 1) {
            showEmptyView();
        }
        //color background can not be deleted, so it is kept out of the list
        for (BackgroundCategoryBean background : backgroundList) {
            if ("Color".equals(background.getName())) {
                colorBackground = background;
            }
        }
        // If no category is named Color, colorBackground stays null and this remove leaves the
        // list unchanged.
        backgroundList.remove(colorBackground);
        // The adapter's delete button calls back into confirmDelete rather than deleting directly.
        adapter = new BackgroundCategoryAdapter(activity, backgroundList, new MyBackgroundActivity.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(BackgroundCategoryBean item) {
                confirmDelete(item);
            }
        });
        listView.setAdapter(adapter);
    }

    private void showEmptyView() {
        listView.setVisibility(View.GONE);
        LinearLayout emptyLayout = (LinearLayout) findViewById(R.id.w5);
        if (emptyLayout != null) {
            ImageView emptyImg = (ImageView) emptyLayout.findViewById(R.id.w6);
            emptyImg.setVisibility(View.GONE);

            TextView emptyText = (TextView) emptyLayout.findViewById(R.id.w7);
            emptyText.setText(activity.getResources().getString(R.string.cu));

            emptyLayout.setVisibility(View.VISIBLE);
        }

        // Also recolors a view that belongs to the host activity, not to this page.
        activity.findViewById(R.id.vu).setBackgroundColor(getResources().getColor(R.color.f2));
    }

    /**
     * Only the positive button deletes; the negative button just dismisses the dialog.
     */
    private void confirmDelete(final BackgroundCategoryBean item) {
        new ConfirmDialog.CommonDialogBuilder(activity)
                .setTitle(R.string.co)
                .setMessage(R.string.cp)
                .setPositiveButton(R.string.cn, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Storage is updated first, then the event announces the deleted id, and
                        // then the local list is trimmed and redrawn.
                        AppInstallChecker.getInstance().deleteBackgroundCategory(item.getId());
                        //notify change.
                        BackgroundChangeEvent backgroundEvent = new BackgroundChangeEvent();
                        backgroundEvent.deletedBackgroundId = item.getId();
                        EventBusHolder.getInstance().post(backgroundEvent);
                        //save to the delete list.
                        deletedList.add(item);
                        //refresh list.
                        backgroundList.remove(item);
                        refreshList();
                    }
                })
                .setNegativeButton(R.string.cl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * An emptied list switches to the empty view instead of passing the empty list to the adapter.
     */
    private void refreshList() {
        if (backgroundList == null || backgroundList.size() <= 0) {
            showEmptyView();
        } else {
            adapter.setData(backgroundList);
        }
    }

    /**
     * Saves the current order of the background categories.
     */
    public void saveOrder() {
        // Local indexes follow adapter positions from 0 and skip null rows. They are assigned
        // before Color is inserted at position 0, so Color's own local index is not changed here.
        int cnt = adapter.getCount();
        final ArrayList<BackgroundCategoryBean> list = new ArrayList<BackgroundCategoryBean>(adapter.getCount());
        for (int i=0; i<cnt; i++) {
            BackgroundCategoryBean category = adapter.getItem(i);
            if (category != null) {
                category.setLocalIndex(i);
                list.add(category);
            }
        }
        //color background goes to the first place.
        list.add(0, colorBackground);
        //save the sort.
        ThreadPool.runOnNonUIThread(new Runnable() {
            @Override
            public void run() {
                AppInstallChecker.getInstance().saveBackgroundCategories(list);
                //notify change.
                BackgroundChangeEvent backgroundEvent = new
                        BackgroundChangeEvent();
                EventBusHolder.getInstance().post(backgroundEvent);
            }
        });
    }

    /**
     * Puts the deleted categories into the intent.
     */
    public void putDeletedListExtra(Intent intent) {
        // Nothing is added to the intent when no category was deleted.
        if (deletedList != null && deletedList.size() > 0) {
            intent.putExtra("extra_delete_filter_list", deletedList);
        }
    }
}
