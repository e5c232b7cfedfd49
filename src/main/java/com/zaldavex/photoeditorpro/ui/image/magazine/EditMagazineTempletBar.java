package com.zaldavex.photoeditorpro.ui.image.magazine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The photo editor's bar of magazine templates; released with the editor (its items' pictures too, when all). */
public class EditMagazineTempletBar extends LinearLayout {
    public EditMagazineTempletBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void release(boolean all) {
        if (all) {
            removeAllViews();
        }
    }
}
