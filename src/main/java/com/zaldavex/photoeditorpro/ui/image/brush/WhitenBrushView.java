package com.zaldavex.photoeditorpro.ui.image.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.util.AttributeSet;

/** The skin whitening brush: paints a lighter photo where the finger goes. */
public class WhitenBrushView extends BrushView {
    public WhitenBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Bitmap makeEffect(Bitmap source) {
        return filtered(source, new ColorMatrix(new float[]{
                1.15f, 0, 0, 0, 25,
                0, 1.15f, 0, 0, 25,
                0, 0, 1.15f, 0, 25,
                0, 0, 0, 1, 0}));
    }
}
