/*
 * Paints the view white and cuts a transparent disc out of it. The disc has a radius of 600 dp,
 * and its centre lies 625 dp above the bottom edge, so its lowest point sits 25 dp above that
 * edge. White therefore remains only below and beside the disc.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import defaultpackage.DisplayUtils;

/**
 * 背景圆形view
 */
public class SVipCircleBgView extends View {
    private Paint paint;

    public SVipCircleBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVipCircleBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * saveLayer gives the drawing an offscreen layer, so DST_OUT erases only the white drawn here
     * and not whatever lies beneath the view. restore then composites the layer back.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //save
        canvas.saveLayer(0F, 0F, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        //draw bg
        canvas.drawColor(Color.WHITE);

        // The paint is built once, on the first draw. With DST_OUT only the paint's alpha matters,
        // so the yellow colour has no visible effect.
        if (paint == null) {
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.YELLOW);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            paint.setStyle(Paint.Style.FILL);
        }
        //draw circle
        canvas.drawCircle(getWidth() / 2, getHeight()
                - DisplayUtils.dpToPx(getContext(), 600.0F) - DisplayUtils.dpToPx(getContext(), 25.0F), DisplayUtils.dpToPx(getContext(), 600.0F), paint);
        //restore
        canvas.restore();
    }
}
