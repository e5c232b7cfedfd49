/*
 * Rotates its image about its centre at one full turn per second, counted from the first draw. It
 * requests another draw after every frame, so the rotation never stops while spinning is true.
 */
package com.zaldavex.photoeditorpro.svip.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * 旋转imageview
 */
public class SVipRotationImageView extends AppCompatImageView {

    private boolean spinning = true;
    private float angle = 0;
    private long startTime = 0;

    public SVipRotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVipRotationImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (spinning) {

            long thisTime = System.currentTimeMillis();
            // A startTime of zero means no frame has been drawn yet, so the first draw starts at 0
            // degrees.
            if (0 == startTime) {
                startTime = thisTime;
            }
            long timeSpan = thisTime - startTime;
            // Elapsed milliseconds are converted to degrees, with 1000 ms equal to 360. For
            // example, 1250 ms gives 450, and 450 mod 360 is 90. The int cast drops fractions of a
            // degree.
            angle = (int) (timeSpan * 1.0 / 1000 * 360) % 360;

            canvas.rotate(angle, getWidth() / 2, getHeight() / 2);

        }

        super.onDraw(canvas);

        if (spinning) {
            // Invalidating from inside onDraw schedules the next frame, which keeps the view
            // redrawing for as long as it is shown.
            invalidate();
        }

    }
}
