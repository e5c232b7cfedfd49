/*
 * A store row that creates a fixed number of GoodsItem children up front and reuses them on each
 * bind. bindData fills the first children, one for each child module of a BeanItem, and hides the
 * rest. Before each child is bound, its padding is set from the bean's span. Afterwards a
 * row-level analytics event is logged, chosen by the resource type of the first child bean.
 */
package com.zaldavex.photoeditorpro.ui.entrance.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;

import defaultpackage.Analytics2;
import defaultpackage.BeanItem;
import defaultpackage.OnlineStoreRepository;
import defaultpackage.StoreItemCallback;

import java.util.List;

public class GoodsContentItem extends LinearLayout {
    private int width;
    private int height;
    private int padding;
    private int type;
    private boolean compact;

    StoreItemCallback listener;
    public GoodsContentItem(Context context, int childCount, int width, int height,int padding,int type, StoreItemCallback listener) {
        super(context);
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.type = type;
        this.listener= listener;
        // Only types 7 and 3 set this flag. GoodsItem sets its noText to the opposite of this
        // flag, so only these rows create the name label, download button and progress bar.
        compact = type == 7 || type == 3;
        populateItems(context, childCount, width, height,padding,type,listener);
    }

    /**
     * Each child gets wrap_content size and zero left and bottom margins, and is always created
     * with index 0. This reads the compact field, so it must run after compact is assigned, as the
     * constructor does.
     */
    public void populateItems(Context context, int childCount, int width, int height,int padding,int layoutype, StoreItemCallback listener) {
        LinearLayout.LayoutParams layoutParams;
        for (int i = 0; i < childCount; ++i) {
            GoodsItem itemView = new GoodsItem(context, width, height,layoutype,listener,compact,0);
            layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = 0;
            layoutParams.bottomMargin = 0;
            this.addView(itemView, layoutParams);
        }
    }

    /**
     * The number of beans, n, comes from the module's child list. This expects at least n children
     * to exist, because child i is cast to GoodsItem and bound directly.
     */
    public void bindData(BeanItem beanItem,int position,int mode){
        // Children past n are not removed: they stay in the layout and are hidden below.
        List<StoreOnlineBean> batchs = beanItem.getBean().getChildModules();
        int childCount = batchs.size();
        int type = beanItem.getSpan();
        for(int i = 0; i < childCount; i++ ){
            GoodsItem itemView = (GoodsItem) getChildAt(i);
            // Layout type decides the spacing around each item
            switch (type){
                case 1:
                    itemView.setPadding(padding,0,padding,padding);
                    break;
                // With span 2 and padding 20, the first item gets 20 left and 10 right, and the
                // second gets 10 left and 20 right. The combined middle gap equals each outer
                // edge.
                case 2:
                    if(i==0){
                        itemView.setPadding(padding,0,padding/2,padding);
                    }else if(i==1){
                        itemView.setPadding(padding/2,0,padding,padding);
                    }
                    break;
                case 3:
                    if(i==0){
                        itemView.setPadding(padding,0,padding/2,padding);
                    }else if(i==1){
                        itemView.setPadding(padding/2,0,padding/2,padding);
                    }else if(i==2){
                        itemView.setPadding(padding,0,padding/2,padding);
                    }
                    break;
                default:
                    break;
            }
            // Visibility is restored here because an earlier bind with fewer beans may have set
            // this child to GONE.
            itemView.setVisibility(VISIBLE);
            itemView.bind(batchs.get(i),position,mode);
        }
        // GONE, rather than INVISIBLE, so the unused children take no space in the row.
        for(int j = childCount; j < getChildCount(); j++){
            GoodsItem itemView = (GoodsItem) getChildAt(j);
            itemView.setVisibility(GONE);
        }
        // 1: filter, 3: sticker
        if(getBeanType(batchs.get(0))== 1){
            Analytics2.logEvent("filter_line_"+position);
        }

        if(getBeanType(batchs.get(0))==3){
            Analytics2.logEvent("sticker_line_"+position);
        }

    }

    /**
     * This always uses the online repository, whereas GoodsItem.getBeanType chooses the repository
     * by mode.
     */
    public int getBeanType(StoreOnlineBean bean){
        return OnlineStoreRepository.getInstance().getResourceType(bean);
    }
}
