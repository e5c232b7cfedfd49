/*
 * A list row for a photo picker that shows either a date header (type 1) or a horizontal strip of
 * square thumbnail cells (type 2). The owning list calls bindHeader or bindCells for each
 * position. The row builds its child views on the first bind and reuses them after that, so a
 * later bind only updates them. Callbacks from each GalleryCellItem are turned into row-level
 * events on OnRowItemListener, tagged with the list position from the last bind. thumbnailOf,
 * boundsOf and indexOfBean find a cell by comparing its bean by reference.
 */
package com.zaldavex.photoeditorpro.gallery.common;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.model.ThumbnailBean;

import defaultpackage.DateHeaderBean;
import defaultpackage.BitmapInfoProvider;
import defaultpackage.ScreenUtil;
import defaultpackage.TextViewStyler;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片选择页的一个item，提供两种显示：1.日期头。2.一排图片。
 */

public class GalleryRowItem extends LinearLayout 
        implements GalleryCellItem.OnCellItemListener {
    
    /**
     * Used by initDimensions to size the cells, so the two-argument constructor must set it before
     * calling initDimensions; the XML constructor keeps 4.
     */
    private int columnCount = 4;
    // 1为日期头，2为图片栏
    private int type;

    private int cellSpacing;
    private int cellSize;
    private int headerHeight;

    private DateHeaderBean headerItem;
    private List items;
    private boolean checkable;
    private boolean showChecks = false;
    private int listPosition;

    // 这两个只提供给header item使用
    private ImageView checkIcon;
    private TextView titleView;

    private OnRowItemListener listener;
    
    public GalleryRowItem(Context context, int colCount) {
        super(context);
        // LinearLayout, like any ViewGroup, skips its own drawing by default; this turns that
        // drawing back on.
        setWillNotDraw(false);
        columnCount = colCount;
        initDimensions();
    }

    public GalleryRowItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        initDimensions();
    }

    private void initDimensions() {
        Resources resources = getResources();
        cellSpacing = resources.getDimensionPixelSize(R.dimen.dh);
        int margin = resources.getDimensionPixelSize(R.dimen.dl);
        // Splits the screen width into equal squares after removing the gaps between cells and the
        // margin on both sides. For example, width 1080, spacing 4, margin 8 and 4 columns gives
        // (1080 - 12 - 16) / 4 = 263; integer division drops any remainder.
        cellSize = (ScreenUtil.getScreenWidth() - (columnCount - 1) * cellSpacing - margin * 2) / columnCount;
        headerHeight = resources.getDimensionPixelOffset(R.dimen.dv);
        checkable = false;
    }

    public int getType() {
        return type;
    }

    /**
     * 绑定一行的数据
     * @param type GalleryRowItem的类型，一种为日期头，一种为图片栏
     * @param dataList 图片栏的数据
     * @param checkable 是否可选
     * @param listPosition 所在列表的位置
     * @param showChecks 是否显示checkbox
     */
    public void bindCells(int type, ArrayList<Object> dataList, boolean checkable,
                          int listPosition, boolean showChecks) {
        this.type = type;
        this.checkable = checkable;
        this.listPosition = listPosition;
        this.showChecks = showChecks;
        items = dataList;
        headerItem = null;

        // Header rows, or a null list, leave the existing children untouched.
        if (this.type == 2 && dataList != null) {
            int count = dataList.size();
            // Cells are created only once, always columnCount of them, and are reused on later
            // binds.
            if (getChildCount() == 0) {
                for (int i = 0; i < columnCount; i++) {
                    setOrientation(LinearLayout.HORIZONTAL);
                    GalleryCellItem item = new GalleryCellItem(getContext());
                    LayoutParams lp = new LayoutParams(cellSize, cellSize);
                    lp.leftMargin = cellSpacing;
                    addView(item, lp);
                    item.setOnItemListener(this);
                }
            }
            // Extra cells are made INVISIBLE rather than GONE, so they keep their space and a
            // short last row stays lined up with the grid. For example, with 4 columns and 2
            // items, cells 2 and 3 are hidden.
            for (int i = 0; i < getChildCount(); i++) {
                GalleryCellItem item = (GalleryCellItem)getChildAt(i);
                if (i < count) {
                    item.setVisibility(View.VISIBLE);
                    item.bind(dataList.get(i), showChecks);
                } else {
                    item.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    public void bindHeader(int type, DateHeaderBean header, boolean checkable, int listPosition) {
        this.type = type;
        this.checkable = checkable;
        this.listPosition = listPosition;
        headerItem = header;
        items = null;

        if (this.type == 1 && headerItem != null) {
            if (getChildCount() == 0) {
                // The layout is inflated straight into this row, and its views are found once and
                // kept in fields so later binds can reuse them.
                inflate(getContext(), R.layout.f8, this);
                titleView = (TextView)findViewById(R.id.a3u);
                checkIcon = (ImageView)findViewById(R.id.a3t);
                TextViewStyler.applyTextStyles(titleView);
                checkIcon.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyHeaderClicked();
                    }
                });
            }
            checkIcon.setSelected(headerItem.isChecked());
            // INVISIBLE keeps the icon's space, so the title does not shift when checking is
            // turned off.
            checkIcon.setVisibility(checkable ? VISIBLE : INVISIBLE);
            titleView.setText(headerItem.getTitle());
        }
    }

    /**
     * 同步Data给到勾选状态
     */
    public void refresh() {
        // Re-applies the state stored by the last bind without new data, so changes to the beans'
        // checked flags or to checkable become visible.
        if (checkIcon != null && headerItem != null) {
            checkIcon.setSelected(headerItem.isChecked());
            checkIcon.setVisibility(checkable ? VISIBLE : INVISIBLE);
        }
        if (items != null) {
            int count = items.size();
            for (int i = 0; i < getChildCount(); i++) {
                GalleryCellItem item = (GalleryCellItem)getChildAt(i);
                if (i < count) {
                    item.setVisibility(VISIBLE);
                    item.bind(items.get(i), showChecks);
                } else {
                    item.setVisibility(INVISIBLE);
                }
            }
        }
    }

    /**
     * Returns 0 when the row has not been bound yet or has an unknown type.
     */
    public int getItemHeight() {
        if (type == 2) {
            return cellSize;    //正方形图片的边长
        } else if (type == 1) {
            return headerHeight;    //日期头的高度
        }
        return 0;
    }

    public void setListener(OnRowItemListener l) {
        listener = l;
    }

    /**
     * If a cell holds this exact bean but has no bitmap yet, the search stops and the bitmap cache
     * is used instead; the cache is also used when no cell matches. Header rows return null.
     */
    public Bitmap thumbnailOf(ThumbnailBean bean) {
        if (type == 2) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof GalleryCellItem) {
                    GalleryCellItem cell = (GalleryCellItem)v;
                    if (cell.getData() == bean) {
                        Bitmap thumbnail = cell.getThumbnail();
                        if (thumbnail != null) {
                            return thumbnail;
                        }
                        break;
                    }
                }
            }
            return BitmapInfoProvider.getBitmap(BitmapInfoProvider.getCacheKey(bean));
        }
        return null;
    }

    /**
     * The rectangle is in this row's coordinates: the matching cell's left and right edges,
     * spanning the full row height. An empty RectF means the bean is not in this row.
     */
    public RectF boundsOf(ThumbnailBean bean) {
        if (type == 2) {
            for (int i = 0; i < getChildCount(); i++) {
                View v = getChildAt(i);
                if (v instanceof GalleryCellItem) {
                    GalleryCellItem cell = (GalleryCellItem)v;
                    if (cell.getData() == bean) {
                        return new RectF(v.getLeft(), 0, v.getRight(), getHeight());
                    }
                }
            }
        }
        return new RectF();
    }

    /**
     * Only stores the flag; call refresh to update the header icon.
     */
    public void setCheckStatus(boolean enable) {
        checkable = enable;
    }

    /**
     * Returns -1 when no cell holds this exact bean.
     */
    private int indexOfBean(ThumbnailBean bean) {
        for( int i = 0; i < getChildCount(); i++) {
            View childView = getChildAt(i);
            if ( childView instanceof GalleryCellItem) {
                GalleryCellItem cell = (GalleryCellItem)childView;
                if (cell.getData() == bean) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onItemCheckClicked(GalleryCellItem item, ThumbnailBean bean) {
        if (type == 2) {
            if (checkable) {//点击了小图标
                if (listener != null) {
                    listener.onCellCheckToggled(this, bean, listPosition);
                }
            } else {
                if (listener != null) {
                    listener.onCellClicked(this, bean, listPosition);
                }
            }
        }
    }

    /**
     * Sends the header stored by the last bindHeader, together with its list position.
     */
    private void notifyHeaderClicked() {
        if (listener != null) {
            listener.onHeaderClicked(this, headerItem, listPosition);
        }
    }

    @Override
    public void onItemClicked(GalleryCellItem item, ThumbnailBean bean) {
        if (type == 2) {
            if (listener != null) {
                listener.onCellClicked(this, bean, listPosition);
            }
        }
    }

    @Override
    public void onItemPressed(GalleryCellItem item, ThumbnailBean bean) {
        // Press and release are sent for every row type and without the bean, so the listener only
        // learns which row is touched.
        if (listener != null) {
            listener.onRowPressed(this);
        }
    }

    @Override
    public void onItemReleased(GalleryCellItem item, ThumbnailBean bean) {
        if (listener != null) {
            listener.onRowReleased(this);
        }
    }

    @Override
    public void onItemLongPressed(GalleryCellItem item, ThumbnailBean bean) {
        // The long press is passed on only if the bean still belongs to one of this row's cells.
        if (type == 2) {
            int index = indexOfBean(bean);
            if (index != -1) {
                if (listener != null) {
                    listener.onCellLongPressed(this, bean, listPosition);
                }
            }
        }
    }
    
    /**
     * Every callback must be implemented. The position passed to each callback is the listPosition
     * from the most recent bind.
     */
    public abstract static class OnRowItemListener {
        public abstract void onHeaderClicked(
                GalleryRowItem item, DateHeaderBean header, int position);

        public abstract void onCellLongPressed(
                GalleryRowItem item, ThumbnailBean data, int position);

        public abstract void onCellClicked(
                GalleryRowItem item, ThumbnailBean data, int position);
        
        public abstract void onCellCheckToggled(
                GalleryRowItem item, ThumbnailBean data, int position);

        public abstract void onRowPressed(GalleryRowItem item);

        public abstract void onRowReleased(GalleryRowItem item);
    }
}
