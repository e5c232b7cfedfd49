/*
 * A RelativeLayout that inflates its own icon-and-label layout into itself and carries the
 * ItemData of one share target. Both constructors run initView, which finds the two child views
 * and styles the label through TextViewStyler. Callers fill the icon and label through the getters
 * and attach data with setItemData.
 */
package com.zaldavex.photoeditorpro.ui.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.TextViewStyler;

public class ShareImageLittleItem extends RelativeLayout {

    private ImageView iconView;
    private TextView labelView;
    private ShareImageItem.ItemData itemData;

    public ShareImageLittleItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ShareImageLittleItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // attachToRoot is true, so the inflated children sit directly under this view and the
        // findViewById calls that follow find them.
        LayoutInflater.from(getContext()).inflate(R.layout.gr, this, true);
        iconView = (ImageView) findViewById(R.id.a7e);
        labelView = (TextView) findViewById(R.id.a79);
        TextViewStyler.applyTextStyles(labelView);
    }

    public ShareImageItem.ItemData getItemData() {
        return itemData;
    }

    public void setItemData(ShareImageItem.ItemData itemData) {
        // Only stored here; this class never renders the data itself.
        this.itemData = itemData;
    }

    public ImageView getmIcon() {
        return iconView;
    }

    public TextView getmLabel() {
        return labelView;
    }
}
