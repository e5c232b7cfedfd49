package com.zaldavex.photoeditorpro.ui.image.eraser;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** The eraser's background: a grey checkerboard over the photo's shown rect (in the window), seen where the photo is erased. */
public class EraserBgView extends View {
    private final RectF bgRect = new RectF();
    private final Paint paint = new Paint();

    public EraserBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgRect(RectF rect) {
        bgRect.set(rect);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float tile = 10 * getResources().getDisplayMetrics().density;
        int[] location = new int[2];
        getLocationInWindow(location);
        canvas.save();
        canvas.translate(-location[0], -location[1]);
        canvas.clipRect(bgRect);
        for (float y = bgRect.top; y < bgRect.bottom; y += tile) {
            for (float x = bgRect.left; x < bgRect.right; x += tile) {
                boolean light = ((int) ((x - bgRect.left) / tile) + (int) ((y - bgRect.top) / tile)) % 2 == 0;
                paint.setColor(light ? 0xFFFFFFFF : 0xFFCCCCCC);
                canvas.drawRect(x, y, x + tile, y + tile, paint);
            }
        }
        canvas.restore();
    }
}
