package com.zaldavex.photoeditorpro.ui.image.brush;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

/** The skin smoothing brush: paints the smoothed photo it is given (SkinSmoother's) where the finger goes. */
public class MopiBrushView extends BrushView {
    public MopiBrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** None until the smoothed photo is given. */
    @Override
    protected Bitmap makeEffect(Bitmap source) {
        return null;
    }

    public void setEffectBitmap(Bitmap effect) {
        this.effect = effect;
        invalidate();
    }

    public boolean hasEffect() {
        return effect != null;
    }
}
