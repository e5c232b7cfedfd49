package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/** An image (the editors' watermark) ringed by a dashed bound while it can be tapped; the bound can be hidden (before a save). */
public class DashedImageView extends ImageView {
    private final Paint boundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showBound = true;

    public DashedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        boundPaint.setStyle(Paint.Style.STROKE);
        boundPaint.setStrokeWidth(2);
        boundPaint.setColor(Color.WHITE);
        boundPaint.setPathEffect(new DashPathEffect(new float[]{8, 6}, 0));
    }

    public void setShowBoundEnable(boolean showBound) {
        this.showBound = showBound;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showBound) {
            canvas.drawRect(1, 1, getWidth() - 1, getHeight() - 1, boundPaint);
        }
    }
}
