package com.zaldavex.photoeditorpro.ui.image.lip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.ui.image.brush.BrushView;

/** The lipstick brush: paints the chosen colour, multiplied into the photo at two thirds, where the finger goes. */
public class LipView extends BrushView {
    private int color = 0xFFE73F57;

    public LipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        this.color = color;
        if (source != null) {
            effect = makeEffect(source);
            invalidate();
        }
    }

    @Override
    protected Bitmap makeEffect(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(0xAA);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }
}
