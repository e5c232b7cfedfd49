/*
 * A layout container that can draw a rectangular outline around its own area, with colour and
 * visibility switchable at run time. The constructors build the paint once, onLayout caches the
 * view's size in bounds, and onDraw strokes the outline only after that first layout and while
 * show is true. setColor and setShow change state and then schedule a redraw.
 */
package com.zaldavex.photoeditorpro.ui.image.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.ViewRectUtil;

public class PhotoFrameBaseBgView extends RelativeLayout {

    /**
     * Rectangle from ViewRectUtil, used only for its width and height; it stays null until the
     * first changed layout.
     */
    private RectF bounds;

    private float strokeWidth;
    private Paint borderPaint;
    /**
     * Guards onDraw so that bounds is never read before it has been set.
     */
    private boolean laidOut = false;

    private boolean show = false;

    public PhotoFrameBaseBgView(Context context) {
        super(context);
        initPaint();
    }

    public PhotoFrameBaseBgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // ViewGroup subclasses skip onDraw by default, so without this the outline would never be
        // painted.
        setWillNotDraw(false);
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.bp);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setColor(getResources().getColor(R.color.f));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (!changed) {
            return;
        }
        RectF tmp = ViewRectUtil.getViewRect(this);
        // The first layout always stores the rectangle; later ones replace it only when it
        // differs.
        if (!laidOut || !tmp.equals(bounds)) {
            bounds = tmp;
            laidOut = true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laidOut && show) {
            // Drawn from the origin in local coordinates, so only the size of bounds matters, not
            // its position.
            canvas.drawRect(0, 0, bounds.width(), bounds.height(), borderPaint);
        }
    }

    public void setColor(int color) {
        borderPaint.setColor(color);
        // postInvalidate queues the redraw on the UI thread, so these setters may be called from
        // other threads.
        postInvalidate();
    }

    public void setShow(boolean show) {
        this.show = show;
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }
}
