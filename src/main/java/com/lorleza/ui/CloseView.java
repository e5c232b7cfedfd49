package com.lorleza.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

public class CloseView extends View {

    private Paint paint;

    public CloseView(Context context) {
        super(context);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.parseColor("#88A6AAAF"));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2, getWidth() * 2 / 5, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(4);
        canvas.save();
        canvas.rotate(45, getWidth() / 2, getWidth() / 2);
        canvas.drawLine(getWidth() * 1 / 4, getHeight() / 2, getWidth() * 3 / 4,
                getHeight() / 2, paint);
        canvas.rotate(90, getWidth() / 2, getWidth() / 2);
        canvas.drawLine(getWidth() * 1 / 4, getHeight() / 2, getWidth() * 3 / 4,
                getHeight() / 2, paint);
        canvas.restore();
    }
}
