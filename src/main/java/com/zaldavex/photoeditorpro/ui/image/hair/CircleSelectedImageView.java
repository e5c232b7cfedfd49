/*
 * An image view that can paint a filled circle centred in itself, with colour and visibility
 * changeable at run time. init builds the paint, onLayout caches the view's size shifted to the
 * origin and derives the circle radius, and onDraw paints the circle only after a layout and while
 * show is true. setColor and setShow update state, then request a new layout and a redraw.
 */
package com.zaldavex.photoeditorpro.ui.image.hair;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.collage.ShapeImageView;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;
import defaultpackage.ViewRectUtil;

//设定选择圈圈
public class CircleSelectedImageView extends ShapeImageView {

    /**
     * 是否布局了
     */

    private boolean laidOut = false;
    private boolean show = false;

    /**
     * Circle radius: half of the width minus strokeWidth; for example, a 100 px wide view with a 6
     * px strokeWidth gives 47 px.
     */
    private float radius2;
    private float strokeWidth;

    private Paint paint;
    private RectF bounds;

    public CircleSelectedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();

    }

    public CircleSelectedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            RectF tmp = ViewRectUtil.getViewRect((View)this);
            if (!laidOut || !tmp.equals(bounds)) {
                bounds = tmp;
                // Shifts the rectangle to start at (0, 0) so its centre lies in the view's own
                // drawing coordinates; a 100×100 view at (40, 60) becomes 0..100 with its centre
                // at (50, 50).
                bounds.offset(-bounds.left, -bounds.top);
                // Only the width is used, so on a non-square view the circle is sized to the
                // width.
                radius2 = (bounds.width() - strokeWidth) / 2;
                laidOut = true;
            }
        }


    }

    private void init() {
        setWillNotDraw(false);
        strokeWidth = DisplayUtils.dpToPx(AppContext.getContext(), 2.0F);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.f));
        // With FILL style the stroke width set below does not thicken the circle; strokeWidth only
        // reduces radius2.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (laidOut && show) {
            System.out.println(paint.getColor());
            // Drawn after super.onDraw, so the circle covers the image content.
            canvas.drawCircle(bounds.centerX(), bounds.centerY(), radius2, paint);
        }
    }

    public void setColor(int color) {
        paint.setColor(color);
        // invalidate does the repaint; the layout pass recomputes bounds only when the view's
        // layout changed, and both setters must run on the UI thread because they call invalidate
        // rather than postInvalidate.
        requestLayout();
        invalidate();
    }

    public void setShow(boolean show) {
        this.show = show;
        requestLayout();
        invalidate();
    }
}
