/*
 * A blank view used as a mask over a camera preview, whose size is changed through its layout
 * params. Each setter fixes one dimension in pixels and makes the other MATCH_PARENT, so the view
 * is either a full-width strip or a full-height strip.
 */
package com.zaldavex.photoeditorpro.ui.main.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class PreviewMaskView extends View {
    public PreviewMaskView(Context context) {
        super(context);
    }

    public PreviewMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PreviewMaskView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns the raw layout parameter, which may be MATCH_PARENT or WRAP_CONTENT instead of a
     * pixel size; getLayoutParams is null until params are set, so this needs a parent.
     */
    public int getLayoutHeight() {
        return getLayoutParams().height;
    }

    public void setLayoutHeight(int height) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }

    public int getLayoutWidth() {
        return getLayoutParams().width;
    }

    public void setLayoutWidth(int width) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(layoutParams);
    }
}
