/*
 * An ImageView that draws with anti-aliasing and bitmap filtering forced on, and that hides itself
 * while a finger is pressed on it. Each call to draw installs the filter on the canvas before
 * normal drawing runs. onTouchEvent hides the view on press and shows it again on release.
 * setSrcImage keeps a reference to the bitmap behind a BitmapDrawable, and the remaining overrides
 * simply defer to ImageView.
 */
package com.zaldavex.photoeditorpro.ui.image.frame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class PhotoFrameView extends ImageView {

    private Bitmap srcBitmap;
    private PaintFlagsDrawFilter drawFilter;

    public PhotoFrameView(Context context) {
        this(context, null);
    }

    public PhotoFrameView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The filter is created only here; the one-argument constructor reaches it by chaining. A
        // direct call to the three-argument constructor leaves drawFilter null, and draw then sets
        // a null filter, which clears any filter on the canvas.
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    }

    public PhotoFrameView(Context context, AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSrcImage(Drawable drawable) {
        // Any other Drawable type is ignored, and the previous srcBitmap is kept.
        if (drawable instanceof BitmapDrawable) {
            Bitmap tempBitmap = ((BitmapDrawable) drawable).getBitmap();
            if (srcBitmap == null || srcBitmap != tempBitmap) {
                srcBitmap = tempBitmap;
            }
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // getAction includes pointer-index bits, so secondary-pointer actions match neither case
        // and go to the default branch.
        int eventAction = event.getAction();
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                // A press hides the view, and the return true below claims the gesture instead of
                // handing the down event to ImageView.
                setVisibility(View.GONE);
                break;
            case MotionEvent.ACTION_UP:
                // Release makes the view visible again, then the event still reaches ImageView's
                // own handling.
                setVisibility(View.VISIBLE);
                // falls through
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void draw(Canvas canvas) {
        // Set on every draw because the canvas passed in may differ between frames;
        // PaintFlagsDrawFilter(0, flags) clears no flags and adds anti-aliasing and bitmap
        // filtering to every paint used.
        canvas.setDrawFilter(drawFilter);
        super.draw(canvas);
    }


}
