package com.zaldavex.photoeditorpro.ui.image.watermark;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.ImageView;

import defaultpackage.WatermarkManager;

/** A watermark of the editors' watermark list: its sample, with the watermark itself drawn on it and ringed when it is the current one. */
public class WatermarkSelectView extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WatermarkManager manager;
    private Watermark watermark;

    public WatermarkSelectView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_INSIDE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.WHITE);
    }

    public void setup(WatermarkManager manager, Watermark watermark) {
        this.manager = manager;
        this.watermark = watermark;
        if (!manager.isNoWatermark(watermark)) {
            setImageBitmap(manager.getWatermarkBitmap(watermark));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (manager != null && watermark.equals(manager.getCurrentWatermark())) {
            canvas.drawRect(2, 2, getWidth() - 2, getHeight() - 2, paint);
        }
    }
}
