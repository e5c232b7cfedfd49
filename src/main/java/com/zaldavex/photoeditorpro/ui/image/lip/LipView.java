package com.zaldavex.photoeditorpro.ui.image.lip;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.ui.image.brush.BrushView;

/**
 * The lipstick brush: paints the chosen colour where the finger goes, multiplied into the photo at two
 * thirds (mode 0, matte) or laid over it at a third (mode 1, sheer).
 */
public class LipView extends BrushView {
    private int color = 0xFFE73F57;
    private int mode;

    public LipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The photo to paint on, with this colour and mode. */
    public void setSourceBitmap(Bitmap source, int color, int mode) {
        this.color = color;
        this.mode = mode;
        setSourceBitmap(source);
    }

    public void setColor(int color, int mode) {
        this.mode = mode;
        setColor(color);
    }

    public void setColor(int color) {
        this.color = color;
        refreshEffect();
    }

    @Override
    protected Bitmap makeEffect(Bitmap source) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setAlpha(mode == 1 ? 0x55 : 0xAA);
        if (mode != 1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY));
        }
        new Canvas(result).drawRect(0, 0, result.getWidth(), result.getHeight(), paint);
        return result;
    }
}
