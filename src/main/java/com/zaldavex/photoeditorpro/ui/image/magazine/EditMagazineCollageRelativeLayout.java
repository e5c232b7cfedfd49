package com.zaldavex.photoeditorpro.ui.image.magazine;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.ui.collage.MagazineChildRectfView;

import defaultpackage.CollageItem;
import defaultpackage.MagazineItemInfo;

/** The photo editor's magazine page: each loaded picture in its cell (the info's fractions of the page). */
public class EditMagazineCollageRelativeLayout extends RelativeLayout {
    public EditMagazineCollageRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Puts the picture, loaded at this scale, into the cell of the index. */
    public void setItemBitmap(float scale, int index, MagazineItemInfo info, Bitmap bitmap) {
        CollageItem item = new CollageItem();
        item.bitmap = bitmap;
        item.scale = scale;
        MagazineChildRectfView child = new MagazineChildRectfView(getContext());
        child.setItem(item);
        LayoutParams params = new LayoutParams((int) (info.cell.width() * getWidth()), (int) (info.cell.height() * getHeight()));
        params.leftMargin = (int) (info.cell.left * getWidth());
        params.topMargin = (int) (info.cell.top * getHeight());
        if (index < getChildCount()) {
            removeViewAt(index);
        }
        addView(child, Math.min(index, getChildCount()), params);
    }
}
