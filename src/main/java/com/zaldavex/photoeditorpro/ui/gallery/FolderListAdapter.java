/*
 * Feeds a grid of gallery folders, each cell a square thumbnail with a name and item count below
 * it, and runs a multi-select mode on top of it. A long press, when the activity is not editing,
 * checks that folder and turns selection mode on; in that mode taps toggle folders, and outside it
 * taps go to the folder click listener. The checked flag lives on each GalleryFolder while
 * selectedFolders holds the picked ones, and its list subclass reports every change in count to
 * the selection listener. Leaving selection mode unchecks everything and empties the list.
 */
package com.zaldavex.photoeditorpro.ui.gallery;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zaldavex.photoeditorpro.R;

import defaultpackage.DisplayUtils;
import defaultpackage.GalleryFolder;
import defaultpackage.ImageLoader2;
import defaultpackage.OnFolderClickListener;
import defaultpackage.OnSelectionChangeListener;
import defaultpackage.ScreenUtil;
import defaultpackage.TextViewStyler;
import defaultpackage.UriUtil;

import java.util.ArrayList;

public class FolderListAdapter extends ArrayAdapter {
    private GalleryActivity activity;
    /**
     * Backing list; getCount, getView and selectAll read this field rather than the array handed
     * to the superclass, and setFolders replaces it.
     */
    private ArrayList<GalleryFolder> folders;
    private LayoutInflater inflater;
    private OnSelectionChangeListener selectionListener;
    private boolean selectionMode;// 是否是多选模式
    /**
     * Selected folders in the order they were picked; a MyArrayList, so adds, removes and clears
     * notify selectionListener.
     */
    private ArrayList<GalleryFolder> selectedFolders;
    private int columnCount;
    private int edgePadding;
    private int horizontalSpacing;
    private int itemWidth;
    private OnFolderClickListener folderClickListener;
    private int labelHeightPx;
    private Drawable placeholderDrawable;

    public static class ViewHolder {
        CheckBox checkBox;
        ImageView checkIcon;
        TextView countText;
        View container;
        TextView nameText;
        ImageView thumbnail;

        public ViewHolder() {
        }
    }

    public FolderListAdapter(GalleryActivity context, ArrayList<GalleryFolder> folderList,
                             int columnCountVal) {
        super(context, 0, folderList);
        this.activity = context;
        this.folders = folderList;
        this.inflater = LayoutInflater.from(this.activity);
        this.selectedFolders = new MyArrayList();
        this.selectionMode = false;
        this.columnCount = columnCountVal;
        Resources resources = context.getResources();
        this.horizontalSpacing = resources.getDimensionPixelSize(R.dimen.dh);
        this.edgePadding = resources.getDimensionPixelSize(R.dimen.dl);
        // Screen width minus the gaps between columns and the two edge paddings, split evenly; for
        // example a 1080 px screen with 3 columns, 10 px spacing and 20 px edges gives (1080 - 20
        // - 40) / 3 = 340 px. Integer division drops any remainder.
        this.itemWidth = (((ScreenUtil.getScreenWidth() - (this.columnCount - 1) * this.horizontalSpacing) - 2 * this.edgePadding) / this.columnCount);
        // Height reserved under the square thumbnail for the name and count, added to the cell
        // height in getView.
        this.labelHeightPx = DisplayUtils.dpToPx(context, 40.5F);
        this.placeholderDrawable = resources.getDrawable(
                R.drawable.ce);
    }

    public int getCount() {
        return this.folders.size();
    }

    /**
     * Positions at or past the end give null instead of throwing.
     */
    public GalleryFolder getFolder(int position) {
        if (position < this.folders.size())
            return this.folders.get(position);
        return null;
    }

    public Object getItem(int position) {
        return getFolder(position);
    }

    /**
     * Reuses the holder stored as the tag of a recycled view; a new view gets a fixed cell size of
     * itemWidth by itemWidth plus the label height.
     */
    public View getView(final int position, View convertView, ViewGroup container) {
        final ViewHolder holder;
        View itemView;
        String imagePath;
        if (convertView == null) {
            holder = new ViewHolder();
            itemView = this.inflater.inflate(R.layout.dk, null);
            itemView.setLayoutParams(new AbsListView.LayoutParams(this.itemWidth, this.itemWidth + this.labelHeightPx));
            holder.container = itemView.findViewById(R.id.jf);
            holder.thumbnail = ((ImageView) itemView.findViewById(R.id.wf));
            holder.checkIcon = ((ImageView) itemView.findViewById(R.id.wg));
            holder.checkBox = ((CheckBox) itemView.findViewById(R.id.wh));
            holder.nameText = ((TextView) itemView.findViewById(R.id.we));
            holder.countText = ((TextView) itemView.findViewById(R.id.ju));
            TextViewStyler.applyTextStyles(holder.nameText, holder.countText);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            itemView = convertView;
        }
        final GalleryFolder folder = this.folders.get(position);
        // Listeners are set on every call because they capture this row's folder and position,
        // which change when the view is recycled.
        holder.container.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // Starts selection only when not editing and not already selecting; the folder is
                // checked and added first, and switching the mode on never clears, so it stays
                // selected. The long press is always consumed.
                if ((!FolderListAdapter.this.activity.isEditing())
                        && (!FolderListAdapter.this.selectionMode)) {
                    folder.setChecked(!FolderListAdapter.this.selectionMode);
                    FolderListAdapter.this.selectedFolders.add(folder);
                    FolderListAdapter.this.setSelectionMode(!FolderListAdapter.this.selectionMode);
                }
                return true;
            }
        });
        holder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tapped cell's checkbox and check icon are updated directly on the clicked
                // view rather than by rebinding, and the folder is added or removed so
                // selectedFolders follows its checked flag.
                if (FolderListAdapter.this.selectionMode) {
                    folder.setChecked(!folder.isChecked());
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.wh);
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setChecked(folder.isChecked());
                    v.findViewById(R.id.wg).setVisibility(folder.isChecked() ? View.VISIBLE : View.GONE);
                    if (folder.isChecked()) {
                        FolderListAdapter.this.selectedFolders.add(folder);
                    } else {
                        FolderListAdapter.this.selectedFolders.remove(folder);
                    }
                    return;
                }
                // Outside selection mode the tap is passed on with the fixed value 1 and the row
                // position.
                FolderListAdapter.this.folderClickListener.onFolderClick(1, position);
            }
        });
        // Check state is rebound from the folder so a recycled cell does not show a previous row's
        // marks.
        if (selectionMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
            boolean isSelected = folder.isChecked();
            holder.checkBox.setChecked(isSelected);
            holder.checkIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        } else {
            holder.checkBox.setVisibility(View.GONE);
            holder.checkIcon.setVisibility(View.GONE);
        }
        holder.nameText.setText(folder.getName());
        holder.countText.setText("(" + folder.getCount() + ")");
        imagePath = folder.getCover().getPath();
        // Paths UriUtil cannot parse or does not mark remote are loaded as a local Uri string;
        // remote paths go to Glide unchanged. Both use the same placeholder.
        if (UriUtil.parse(imagePath) == null || !UriUtil.isRemote(UriUtil.parse(imagePath).remote)) {
            Glide
                    .with((Activity) getContext())
                    .asBitmap()
                    .load(Uri.parse(imagePath).toString())
                    .apply(RequestOptions.placeholderOf(
                            R.drawable.hy)).into(holder.thumbnail);
            ImageLoader2.load((Activity) getContext(), Uri.parse(imagePath).toString(), R.drawable.hy, holder.thumbnail);
        } else {
            Glide.with((Activity) getContext()).load(imagePath)
                    .apply(RequestOptions.placeholderOf(R.drawable.hy)).into(holder.thumbnail);
        }
        return itemView;
    }

    public boolean isEmpty() {
        return (this.folders == null) || (this.folders.size() == 0);
    }

    public boolean isEnabled(int position) {
        return super.isEnabled(position);
    }

    /**
     * Swaps the backing list and redraws; the current selection is left as it is.
     */
    public void setFolders(ArrayList<GalleryFolder> folderList) {
        this.folders = folderList;
        notifyDataSetChanged();
    }

    /**
     * Setting the current mode again does nothing, so listeners hear only real changes. Turning
     * the mode off clears the selection before the listener is told, and every row is redrawn to
     * show or hide its checkbox.
     */
    public void setSelectionMode(boolean mode) {
        if (mode == this.selectionMode)
            return;
        this.selectionMode = mode;
        if (!this.selectionMode) {
            clearSelection();
        }
        if (this.selectionListener != null) {
            this.selectionListener.onSelectionModeChanged(this.selectionMode);
        }
        notifyDataSetChanged();
    }

    /**
     * Unchecks every selected folder first, then empties the list, whose clear reports a count of
     * 0.
     */
    public void clearSelection() {
        int size = selectedFolders.size();
        for (int i = 0; i < size; i++) {
            selectedFolders.get(i).setChecked(false);
        }
        this.selectedFolders.clear();

    }

    public void setSelectionListener(OnSelectionChangeListener selectionListener) {
        this.selectionListener = selectionListener;
    }

    public void setFolderClickListener(OnFolderClickListener folderClickListener) {
        this.folderClickListener = folderClickListener;
    }

    /**
     * List that reports its new size to selectionListener after each add, remove or clear, always
     * with false as the first argument.
     */
    class MyArrayList<ImageFolder> extends ArrayList<ImageFolder> {
        MyArrayList() {
        }

        /**
         * Removing reports the new count but never calls onAllSelected.
         */
        public boolean remove(Object object) {
            boolean success = super.remove(object);
            if (selectionListener != null)
                selectionListener.onSelectionCountChanged(false, size());
            return success;
        }

        @Override
        public boolean add(ImageFolder object) {
            boolean success = super.add(object);
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(false, size());
                // When the count reaches the number of folders, for example the fifth add with
                // five folders, onAllSelected(true) also fires; adds are not checked for
                // duplicates, so a repeated add counts as well.
                if (size() == folders.size()) {
                    selectionListener.onAllSelected(true);
                }
            }
            return success;
        }

        @Override
        public void clear() {
            super.clear();
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(false, size());
            }
        }

        /**
         * Clears without a callback unless isAll is true, in which case it reports a count of 0
         * like clear().
         */
        public void clear(boolean isAll) {
            super.clear();
            if (!isAll) {
                return;
            }
            if (selectionListener != null) {
                selectionListener.onSelectionCountChanged(false, size());
            }
        }
    }

    public boolean isSelectionMode() {
        return selectionMode;
    }

    /**
     * Returns a fresh copy, so changes by the caller neither touch the selection nor fire count
     * callbacks.
     */
    public ArrayList<GalleryFolder> getSelectedFolders() {
        ArrayList<GalleryFolder> selected = new ArrayList<GalleryFolder>();
        int size = selectedFolders.size();
        for (int i = 0; i < size; i++) {
            selected.add(selectedFolders.get(i));
        }
        return selected;
    }

    /**
     * Selecting adds only folders not yet checked, so ones already selected are not added twice;
     * each add fires a count update and the last may fire onAllSelected. Deselecting clears
     * everything. Nothing happens when there is no folder list.
     */
    public void selectAll(boolean selectAll) {
        if (folders != null) {
            if (selectAll) {
                int size = folders.size();
                for (int i = 0; i < size; i++) {
                    GalleryFolder item = folders.get(i);
                    if (!item.isChecked()) {
                        item.setChecked(true);
                        selectedFolders.add(item);
                    }
                }
            } else {
                clearSelection();
            }
            notifyDataSetChanged();
        }
    }
}
