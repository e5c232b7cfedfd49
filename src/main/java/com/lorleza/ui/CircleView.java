package com.lorleza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * 圆形TextView
 */
public class CircleView extends TextView {

    private Paint paint;

    public CircleView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(Color.parseColor("#88A6AAAF"));
        //setting stroke style
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setAntiAlias(true);
        paint.setDither(true);
    }

    @Override protected void onDraw(Canvas canvas) {
        int centerX = getWidth() / 2;
        int centerY = getHeight() / 2;
        int radius = getWidth() * 2 / 5;
        //setting background color
        canvas.drawCircle(centerX, centerY, radius,paint);
        super.onDraw(canvas);
    }
}
