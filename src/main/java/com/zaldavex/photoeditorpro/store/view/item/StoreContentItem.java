/*
 * Holds a horizontal row of StoreItem tiles that is reused across rebinds rather than rebuilt.
 * updateItems grows the row to the requested count, resizes and shows the tiles in use, and hides
 * the rest. bindItems then gives each visible tile one bean from the list item and logs a line
 * event. updateItemLayout only resizes. Every child is cast to StoreItem, so no other view type
 * may be added.
 */
package com.zaldavex.photoeditorpro.store.view.item;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.Analytics2;
import defaultpackage.BeanListItem;
import defaultpackage.StoreItemCallback;

import java.util.List;

public class StoreContentItem extends LinearLayout {

    public StoreContentItem(Context context, int count,int itemWidth,int itemHeight,
                            int leftMargin,StoreItemCallback clickListener) {
        super(context);
        updateItems(context,count,itemWidth,itemHeight,leftMargin,clickListener);
    }

    /**
     * The loop runs to the larger of count and childCount. With 4 children and a count of 2, tiles
     * 0 and 1 are resized and shown while 2 and 3 are hidden. With 2 children and a count of 3,
     * tiles 0 and 1 are reused and tile 2 is created.
     */
    public void updateItems(Context context,int count,int itemWidth,int itemHeight,
                            int leftMargin,StoreItemCallback clickListener) {
        int childCount = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count || i < childCount; i++) {
                if (i < childCount) {
                    StoreItem item = (StoreItem) getChildAt(i);
                    if (i < count) {
                        item.setItemSize(itemWidth, itemHeight);
                        LinearLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
                        params.width = itemWidth;
                        // Reused tiles get WRAP_CONTENT height, while newly created tiles below
                        // start at itemHeight.
                        params.height = LayoutParams.WRAP_CONTENT;
                        // Only tiles after the first get leftMargin, so the row starts flush with
                        // its edge.
                        if (i != 0) {
                            params.leftMargin = leftMargin;
                        }
                        item.setLayoutParams(params);
                        // resetImage restores the placeholder so a reused tile does not show its
                        // old cover before bind runs.
                        item.resetImage();
                        item.setVisibility(View.VISIBLE);
                    } else {
                        item.setVisibility(View.GONE);
                    }
                } else {
                    StoreItem item = new StoreItem(context,itemWidth,itemHeight,clickListener);
                    LinearLayout.LayoutParams params = new LayoutParams(itemWidth, itemHeight);
                    if (i != 0) {
                        params.leftMargin = leftMargin;
                    }
                    addView(item, params);
                }
            }
        } else {
            // A count of zero or less hides every child but keeps it for later reuse.
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child != null) {
                    child.setVisibility(View.GONE);
                }
            }
        }
    }

    public void updateItemLayout(int count,int itemWidth,int itemHeight,int leftMargin){
        int childCount=getChildCount();
        // Resizes every existing child, hidden ones included, and creates none.
        for(int i=0;i<childCount;i++){
            StoreItem item = (StoreItem) getChildAt(i);
            item.setItemSize(itemWidth, itemHeight);
            LinearLayout.LayoutParams params = (LayoutParams) item.getLayoutParams();
            params.width = itemWidth;
            params.height = LayoutParams.WRAP_CONTENT;
            if (i != 0) {
                params.leftMargin = leftMargin;
            }
            item.setLayoutParams(params);
        }
    }

    public void bindItems(BeanListItem item,int index) {
        List<StoreOnlineBean> beans = item.getBeans();
        int count = beans.size();
        int childCount = getChildCount();
        // Binding is by position: child i gets bean i, and children past the list size are hidden.
        // Beans past the child count are not shown, so updateItems must create enough children
        // first.
        for (int i = 0; i < childCount; i++) {
            StoreItem childItem = (StoreItem) getChildAt(i);
            if (i < count) {
                StoreOnlineBean data = beans.get(i);
                childItem.setVisibility(View.VISIBLE);
                childItem.bind(item.getType(),data,index);
            } else {
                childItem.setVisibility(View.GONE);
            }
        }
        // Type 1 rows log as filter lines and type 3 rows as sticker lines; other types log
        // nothing.
        if(item.getType()== 1) {
            Analytics2.logEvent("filter_line_"+index);
        } else if(item.getType()== 3) {
            Analytics2.logEvent("sticker_line_"+index);
        }
    }
}
