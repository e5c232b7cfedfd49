package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.widget.ImageView;

import defaultpackage.CollageItem;

/** A cell of a magazine page: it shows its item's picture, cropped to fill the cell. */
public class MagazineChildRectfView extends ImageView {
    private CollageItem item;

    public MagazineChildRectfView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setItem(CollageItem item) {
        this.item = item;
        setImageBitmap(item.bitmap);
    }

    public CollageItem getItem() {
        return item;
    }
}
