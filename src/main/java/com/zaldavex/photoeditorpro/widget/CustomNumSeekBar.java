package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import defaultpackage.AppContext;
import defaultpackage.CustomNumSeekBarListener;
import defaultpackage.DisplayUtils;

/** A seek bar from 0 to 100 whose thumb carries its value as a number above it. */
public class CustomNumSeekBar extends View {
    private static final int MAX = 100;

    private int progress;
    private boolean showText = true;
    private CustomNumSeekBarListener listener;
    private Drawable progressBgDrawable = new ColorDrawable(0x66FFFFFF);
    private Drawable progressDrawable = new ColorDrawable(Color.WHITE);
    private Drawable numBgDrawable;
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int trackHeight = DisplayUtils.dpToPx(AppContext.getContext(), 3);
    private final int thumbRadius = DisplayUtils.dpToPx(AppContext.getContext(), 8);
    private final int numHeight = DisplayUtils.dpToPx(AppContext.getContext(), 20);

    public CustomNumSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumbPaint.setColor(Color.WHITE);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(DisplayUtils.dpToPxFloat(context, 11));
    }

    public void setOnSeekBarChangeListener(CustomNumSeekBarListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        updateProgress(progress, false);
    }

    private void updateProgress(int value, boolean fromUser) {
        value = Math.max(0, Math.min(MAX, value));
        if (value != progress) {
            progress = value;
            if (listener != null) {
                listener.onProgressChanged(this, progress, fromUser);
            }
        }
        invalidate();
    }

    /** Whether the value is drawn above the thumb. */
    public void setShowText(boolean showText) {
        this.showText = showText;
        invalidate();
    }

    /** Draws the bar again with its current value and looks. */
    public void refresh() {
        invalidate();
    }

    /** The colour of the thumb and of the filled part when no drawable is given for it. */
    public void setDefaultColorStyle(int color) {
        thumbPaint.setColor(color);
        progressDrawable = new ColorDrawable(color);
        invalidate();
    }

    /** The background of the number above the thumb. */
    public void setNumBgTumb(Drawable drawable) {
        numBgDrawable = drawable;
        invalidate();
    }

    /** The filled part of the track, left of the thumb. */
    public void setProgressTumb(Drawable drawable) {
        progressDrawable = drawable;
        invalidate();
    }

    /** The whole track behind the filled part. */
    public void setProgressBgTumb(Drawable drawable) {
        progressBgDrawable = drawable;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(numHeight + thumbRadius * 3, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    private float thumbX() {
        return thumbRadius + (getWidth() - 2f * thumbRadius) * progress / MAX;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int trackY = showText ? (getHeight() + numHeight) / 2 : getHeight() / 2;
        int top = trackY - trackHeight / 2;
        int x = (int) thumbX();
        progressBgDrawable.setBounds(thumbRadius, top, getWidth() - thumbRadius, top + trackHeight);
        progressBgDrawable.draw(canvas);
        progressDrawable.setBounds(thumbRadius, top, x, top + trackHeight);
        progressDrawable.draw(canvas);
        canvas.drawCircle(x, trackY, thumbRadius, thumbPaint);
        if (showText) {
            int numBottom = trackY - thumbRadius;
            if (numBgDrawable != null) {
                numBgDrawable.setBounds(x - numHeight, numBottom - numHeight, x + numHeight, numBottom);
                numBgDrawable.draw(canvas);
            }
            canvas.drawText(String.valueOf(progress), x, numBottom - numHeight / 3f, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float width = getWidth() - 2f * thumbRadius;
        int value = width <= 0 ? progress : Math.round((event.getX() - thumbRadius) / width * MAX);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTracking(this);
                }
                updateProgress(value, true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(value, true);
                return true;
            case MotionEvent.ACTION_UP:
                updateProgress(value, true);
                // fall through: the touch ends
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTracking(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
