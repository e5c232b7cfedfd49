/*
 * Image view that can outline itself with a stroked rectangle, switched on with setShow and
 * recoloured with setColor. Its size is captured on each layout change, and onDraw adds nothing
 * until that size is known and the border is enabled.
 */
package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.ViewRectUtil;

public class MagazineTempletView extends ImageView {

    private RectF bounds;
    private Paint borderPaint;

    private float borderWidth;

    /**
     * Set on the first layout change; until then bounds is null and onDraw must skip the border.
     */
    private boolean hasBounds = false;
    private boolean showBorder = false;

    public MagazineTempletView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MagazineTempletView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initBorder();
    }



    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            RectF newBounds = ViewRectUtil.getViewRect(this);
            if (!hasBounds || !newBounds.equals(bounds)) {
                bounds = newBounds;
                hasBounds = true;
            }
        }
    }


    private void initBorder() {
        // Ensures onDraw runs for this view, since the border is painted there.
        setWillNotDraw(false);

        Resources res = getResources();
        borderWidth = res.getDimensionPixelSize(R.dimen.bp);

        // border
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(res.getColor(R.color.f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!hasBounds || !showBorder) {
            return;
        }

        // border
        canvas.drawRect(0, 0, bounds.width(), bounds.height(), borderPaint);
    }

    public void setColor(int color) {
        borderPaint.setColor(color);
        // postInvalidate queues the redraw, so these setters also work off the UI thread.
        postInvalidate();
    }

    public void setShow(boolean show) {
        showBorder = show;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

    }

}
