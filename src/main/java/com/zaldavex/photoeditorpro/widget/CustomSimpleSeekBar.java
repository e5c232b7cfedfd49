/*
 * Horizontal seek bar drawn as a rounded gradient track with a bitmap thumb. Progress and the
 * thumb's left edge map linearly onto each other: size changes and setProgress go from progress to
 * position, and touch goes from position to progress. ACTION_UP is handled directly and all other
 * touch events go to a GestureDetector. A listener hears start tracking on down, progress on each
 * scroll and on up, and then stop tracking. Gradient colors must be set before the first size
 * change, because the shader is built only then.
 */
package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.AppContext;
import defaultpackage.DisplayUtils;

public class CustomSimpleSeekBar extends View {
    private RectF trackRect;
    private int trackHeight;
    private Paint trackPaint;
    private Paint thumbPaint;
    private Bitmap thumbBitmap;
    private RectF thumbRect;
    private float thumbX;
    private int thumbSize;
    private int viewWidth;
    private int viewHeight;
    private int progress;
    /**
     * Kept as a float so progress / maxProgress is not integer division. It is 100 unless
     * setMaxProgress is called, and that call does not move the thumb.
     */
    private float maxProgress;
    /**
     * Largest left edge of the thumb, equal to the width minus the thumb size, and 0 until the
     * first size change. For a 330 px view with a 30 px thumb it is 300.
     */
    private float maxThumbX;

    private GestureDetector gestureDetector;
    private TouchGestureListener gestureListener;
    private SeekBarChangeListener seekBarListener;
    private int[] gradientColors;

    public CustomSimpleSeekBar(Context context) {
        this(context, null);
    }

    public CustomSimpleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSimpleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ti);
        thumbSize = DisplayUtils.dpToPx(AppContext.getContext(), 15.0F);
        thumbRect = new RectF();
        trackHeight = DisplayUtils.dpToPx(AppContext.getContext(), 5.0F);
        trackRect = new RectF();
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setStyle(Paint.Style.FILL);
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setFilterBitmap(true);
        gestureListener = new TouchGestureListener();
        gestureDetector = new GestureDetector(getContext(), gestureListener);
        maxProgress = 100;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;

        maxThumbX = viewWidth - thumbSize;

        // Recomputes the thumb from the stored progress, which matters when setProgress ran before
        // layout while maxThumbX was 0. For example, 50 of 100 with maxThumbX 300 gives 150.
        thumbX = (progress / maxProgress) * maxThumbX;
        thumbRect.set(thumbX, viewHeight / 2 - thumbSize / 2, thumbX + thumbSize,
            viewHeight / 2 + thumbSize / 2);

        // The track is inset by half a thumb at each end, so the thumb's center runs exactly along
        // it.
        trackRect.set(thumbSize / 2, viewHeight / 2 - trackHeight / 2, viewWidth - thumbSize / 2,
            viewHeight / 2 + trackHeight / 2);

        LinearGradient gradient =
            new LinearGradient(thumbSize / 2, viewHeight / 2, viewWidth - thumbSize / 2, viewHeight / 2, gradientColors, null, Shader.TileMode.CLAMP);
        trackPaint.setShader(gradient);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(trackRect, trackHeight / 2, trackHeight / 2, trackPaint);
        // Only the horizontal edges change per frame; top and bottom stay as set on the size
        // change.
        thumbRect.left = thumbX;
        thumbRect.right = thumbX + thumbSize;
        canvas.drawBitmap(thumbBitmap, null, thumbRect, thumbPaint);
    }

    private void updateThumbPosition(float x) {
        // The finger's x becomes the thumb's left edge, truncated to a whole pixel. With maxThumbX
        // 300, an x of 75 gives progress 25, and an x of 299 gives 99 because the result is
        // truncated.
        thumbX = (int) x;
        if (thumbX < 0) {
            thumbX = 0;
        }
        if (thumbX > maxThumbX) {
            thumbX = maxThumbX;
        }
        progress = (int) ((thumbX / maxThumbX) * maxProgress);
        invalidate();
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(this, progress);
        }
    }

    public void setProgress(int progress) {
        this.progress = progress;

        // The position is clamped to the track, but the progress stored and reported is the value
        // passed in.
        thumbX = (progress / maxProgress) * maxThumbX;
        if (thumbX < 0) {
            thumbX = 0;
        }
        if (thumbX > maxThumbX) {
            thumbX = maxThumbX;
        }
        invalidate();
        if (seekBarListener != null) {
            seekBarListener.onProgressChanged(this, progress);
        }
    }
    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setBackGroundColor(int[] colors) {
        this.gradientColors = colors;
    }

    public void setSeekBarChangeListener(SeekBarChangeListener listener) {
        seekBarListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Handling the up event here means a tap without a drag still moves the thumb before stop
        // tracking is reported.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            updateThumbPosition(event.getX());
            if (seekBarListener != null) {
                seekBarListener.onStopTrackingTouch(this);
            }
            return true;
        } else {
            return gestureDetector.onTouchEvent(event);
        }
    }

    class TouchGestureListener extends GestureDetector.SimpleOnGestureListener {
        private TouchGestureListener() {}

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            updateThumbPosition(e2.getX());
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            if (seekBarListener != null) {
                seekBarListener.onStartTrackingTouch(CustomSimpleSeekBar.this);
            }

            return true;
        }
    }

    public static interface SeekBarChangeListener {
        void onStartTrackingTouch(CustomSimpleSeekBar seekBar);

        void onProgressChanged(CustomSimpleSeekBar seekBar, int progress);

        void onStopTrackingTouch(CustomSimpleSeekBar seekBar);
    }
}
