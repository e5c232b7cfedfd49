package com.zaldavex.photoeditorpro.ui.image.hair;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.ui.image.brush.BrushView;

/** The hair colour brush: paints the photo's light in the chosen colour where the finger goes. */
public class Color_view extends BrushView {
    private int color = 0xFF8B4513;

    public Color_view(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The photo to paint on, in this colour. */
    public void setSourceBitmap(Bitmap source, int color) {
        this.color = color;
        setSourceBitmap(source);
    }

    public void setColor(int color) {
        this.color = color;
        refreshEffect();
    }

    /** Each pixel's luminance, scaled into the colour (the colour at full light). */
    @Override
    protected Bitmap makeEffect(Bitmap source) {
        float r = Color.red(color) / 255f * 1.4f;
        float g = Color.green(color) / 255f * 1.4f;
        float b = Color.blue(color) / 255f * 1.4f;
        return filtered(source, new ColorMatrix(new float[]{
                0.299f * r, 0.587f * r, 0.114f * r, 0, 0,
                0.299f * g, 0.587f * g, 0.114f * g, 0, 0,
                0.299f * b, 0.587f * b, 0.114f * b, 0, 0,
                0, 0, 0, 1, 0}));
    }
}
