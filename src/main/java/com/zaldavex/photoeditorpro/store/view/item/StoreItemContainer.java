/*
 * A list row that shows one of three children, chosen by the runtime type of the bound ListItem: a
 * content item for a BeanListItem, a plain colored spacer for a SpacerItem, or a native ad for an
 * AdItemBean. bind picks the type, and switchType swaps the child only when that type changes.
 * Each child is created on first use and kept, so a recycled row that changes type and then
 * changes back reuses the same instance. The stored position decides whether the content item
 * rebuilds its items or only redoes its layout.
 */
package com.zaldavex.photoeditorpro.store.view.item;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.b1.b2.b3.ui.view.BaseNativeAdView;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.store.module.StoreOnlineBean;
import com.zaldavex.photoeditorpro.ui.entrance.view.AdItemBean;

import defaultpackage.AdIntentFactory;
import defaultpackage.BeanListItem;
import defaultpackage.DisplayUtils;
import defaultpackage.ListItem;
import defaultpackage.NativeAdHolder;
import defaultpackage.SpacerItem;
import defaultpackage.StoreItemCallback;

import java.util.List;

public class StoreItemContainer extends FrameLayout {

    // Current child type: 0 = none yet, 2 = content item, 3 = spacer, -1 = native ad
    private int itemType = 0;
    private StoreItemCallback itemCallback;
    private StoreContentItem contentItem;
    private View spacerView;
    private NativeAdHolder adContainer;
    /**
     * The position last bound; bind compares against it to choose between a full rebuild and a
     * layout-only update.
     */
    private int position;
    private int padding;
    /**
     * 32dp in pixels, used as the content item's bottom margin and as the spacer's default height;
     * the field initializer runs after super(context), so getContext() is already set.
     */
    private int spacerHeight = DisplayUtils.dpToPx(getContext(), 32.0F);

    public StoreItemContainer(Context context, int itemPosition, StoreItemCallback cb) {
        super(context);
        // 8dp in pixels, applied to the left, right and bottom but not the top, and also passed to
        // the content item.
        padding = DisplayUtils.dpToPx(context, 8.0F);
        init(itemPosition, cb);
    }

    private void init(int itemPosition, StoreItemCallback cb) {
        position = itemPosition;
        itemCallback = cb;

        setPadding(padding, 0, padding, padding);
    }

    /**
     * Nothing happens when the type is unchanged, so rebinding the same type keeps the current
     * child attached. The content item takes its width and height from the first BeanListItem that
     * creates it.
     */
    private void switchType(ListItem listItem, int itemPosition, int type) {
        if (itemType != type) {
            removeAllViews();
            itemType = type;

            if (itemType == 2) {
                if (contentItem == null) {
                    int itemWidthDp = ((BeanListItem) listItem).getItemWidth();
                    int imageHeightDp = ((BeanListItem) listItem).getItemHeight();
                    contentItem = new StoreContentItem(getContext(), itemPosition, itemWidthDp, imageHeightDp, padding, itemCallback);
                }
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.bottomMargin = spacerHeight;
                // The bottom margin leaves a 32dp gap below the content item.
                addView(contentItem, layoutParams);

            } else if (itemType == 3) {
                if (spacerView == null) {
                    spacerView = new View(getContext());
                    spacerView.setBackgroundResource(R.color.e_);
                }
                // Added at the default height; bind then sets the height from the SpacerItem.
                addView(spacerView, FrameLayout.LayoutParams.MATCH_PARENT, spacerHeight);

            } else if (itemType == -1) {

                if (adContainer == null) {
                    adContainer = NativeAdHolder.create(LayoutInflater.from(getContext()), R.layout.b7, null);
                }
                // A fresh ad view is created and added each time the row switches into the ad
                // type.
                addView(adContainer.createAdView(true, true), FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public void bind(ListItem listItem, int itemPosition, int margin) {
        if (listItem instanceof BeanListItem) {
            switchType(listItem, itemPosition, 2);

            List<StoreOnlineBean> beanList = ((BeanListItem) listItem).getBeans();
            int itemWidthDp = ((BeanListItem) listItem).getItemWidth();
            int imageHeightDp = ((BeanListItem) listItem).getItemHeight();

            // For example, a row built for position 5 and bound again to 5 only updates the
            // layout; bound to 7, it rebuilds for beanList.size() beans and stores 7.
            if (itemPosition != position) {
                position = itemPosition;
                contentItem.updateItems(getContext(), beanList.size(), itemWidthDp, imageHeightDp, padding, itemCallback);

            } else {
                contentItem.updateItemLayout(itemPosition, itemWidthDp, imageHeightDp, padding);
            }

            // Runs after either branch, so the beans and margin are bound on every call.
            contentItem.bindItems(((BeanListItem) listItem), margin);

        } else if (listItem instanceof AdItemBean) {
            AdItemBean adItemBean = (AdItemBean) listItem;
            switchType(listItem, itemPosition, -1);

            Intent intent = AdIntentFactory.createIntent(adItemBean.getAdCacheKey(), adItemBean.get());
            // With no intent the ad root is hidden with GONE, which collapses the row instead of
            // leaving an empty gap.
            if (intent != null) {
                adContainer.getRootView().setVisibility(View.VISIBLE);

                BaseNativeAdView view = adContainer.getNativeAdView();
                if (view != null) {
                    // The fallback image is set before bind so it is already in place when the ad
                    // is bound.
                    view.setDefaultImageResource(R.drawable.hy);
                }

                adContainer.bind(intent);
            } else {
                adContainer.getRootView().setVisibility(View.GONE);
            }


        } else if (listItem instanceof SpacerItem) {
            switchType(listItem, itemPosition, 3);
            int height = ((SpacerItem) listItem).getHeight();
            // The spacer already has layout params here, because switchType attached it either on
            // this call or on an earlier one.
            ViewGroup.LayoutParams layoutParams = spacerView.getLayoutParams();
            // A height of 0 means the 32dp default; any other value is used as given.
            if (height != 0) {
                layoutParams.height = height;
            } else {
                layoutParams.height = spacerHeight;
            }
            spacerView.setLayoutParams(layoutParams);
        }
    }
}
