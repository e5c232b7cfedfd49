/*
 * Draws a horizontal angle dial: a ruler of ticks scrolls under a fixed center line and indicator,
 * with a labeled long tick every ten degrees. The stored value runs from minValue to maxValue (0
 * to 100 by default) and maps to degrees between minDegree and maxDegree (-45 to 45). rebuildTicks
 * turns the current degree into tick line arrays and label layouts, and onDraw paints them. Touch
 * drags change the value and notify a MicroSeekBarListener. Nothing is drawn before the first
 * layout fixes the bounds, and redraws go through a handler that merges repeated requests.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.DisplayUtils;
import defaultpackage.MicroSeekBarListener;
import defaultpackage.TextViewStyler;
import defaultpackage.ViewRectUtil;

import java.util.ArrayList;

public class MicroSeekBar extends View
{
    public RectF bounds;
    public Paint majorTickPaint;
    public Paint minorTickPaint;
    public Paint centerLinePaint;
    public TextPaint labelPaint;
    /**
     * Segments for Canvas.drawLines, four floats per tick (x, top, x, bottom), copied from the
     * point lists on each rebuild.
     */
    public float[] majorTickLines;
    public float[] minorTickLines;
    public ArrayList<Float> majorTickPoints;
    public ArrayList<Float> minorTickPoints;
    public ArrayList<StaticLayout> tickLabels;
    public ArrayList<Float> labelX;
    public float labelY;
    public float indicatorY;
    public float indicatorX;
    /**
     * Raw position, kept within minValue..maxValue by setValue; displayValue holds it in degrees,
     * so 50 gives 0 degrees.
     */
    public float value = 50.0F;
    public float maxValue = 100.0F;
    public float minValue = 0.0F;
    public float centerY;
    public int minDegree = -45;
    public int maxDegree = 45;
    private float displayValue = 0.0F;
    private MicroSeekBarListener seekListener;
    private final int majorTickLength;
    private final int minorTickLength;
    private final int labelGap;
    private final int indicatorOffset;
    /**
     * Pixel gap between neighboring ticks, which are two degrees apart, so one degree spans half
     * of it.
     */
    private final int tickSpacing;
    private float centerLineStartY;
    private float centerLineEndY;
    private float centerLineStartX;
    private float centerLineEndX;
    private Rect indicatorBounds;
    private Drawable indicatorDrawable;
    /**
     * Set by the first layoutBounds; until then onDraw paints nothing and setValue skips the
     * rebuild.
     */
    private boolean laidOut = false;
    private boolean dragging = false;
    private float dragStartX;
    private float dragStartValue;
    private final int initialMode = 2;
    private final int initialFlag = 1;
    private final int initialCount = 0;
    private int touchState = 0;
    /**
     * Message 1 posts an invalidate; invalidateDeferred queues it only when none is pending, so a
     * burst of rebuilds leads to one redraw.
     */
    private Handler invalidateHandler = new Handler()
    {
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                default:
                    break;
                case 1:
                    MicroSeekBar.this.postInvalidate();
                    break;
            }

        }
    };

    public MicroSeekBar(Context context)
    {
        this(context, null);
    }

    public MicroSeekBar(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public MicroSeekBar(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        initPaints();
        Resources resources = getResources();
        this.tickSpacing = resources.getDimensionPixelSize(R.dimen.fg);
        this.majorTickLength = resources.getDimensionPixelSize(R.dimen.fh);
        this.minorTickLength = resources.getDimensionPixelSize(R.dimen.fi);
        this.labelGap = resources.getDimensionPixelSize(R.dimen.fd);
        this.indicatorOffset = resources.getDimensionPixelSize(R.dimen.fe);
    }

    public void initPaints()
    {
        setWillNotDraw(false);
        this.indicatorDrawable = getResources().getDrawable(R.drawable.ne);
        this.indicatorBounds = new Rect(0, 0, this.indicatorDrawable.getIntrinsicWidth(), this.indicatorDrawable.getIntrinsicHeight());
        Resources resources = getResources();
        int tickColor = resources.getColor(R.color.ci);
        int strokeWidth = DisplayUtils.dpToPx(getContext(), 2.0F);
        // Flag 1 is Paint.ANTI_ALIAS_FLAG, and every paint here is created with it.
        this.minorTickPaint = new Paint(1);
        this.minorTickPaint.setStrokeWidth(strokeWidth);
        this.minorTickPaint.setColor(tickColor);
        this.majorTickPaint = new Paint(1);
        this.majorTickPaint.setStrokeWidth(strokeWidth);
        this.majorTickPaint.setColor(tickColor);
        this.centerLinePaint = new Paint(1);
        this.centerLinePaint.setStrokeWidth(strokeWidth);
        this.centerLinePaint.setColor(resources.getColor(R.color.cg));
        this.labelPaint = new TextPaint(1);
        this.labelPaint.setTextSize(resources.getDimensionPixelSize(R.dimen.ff));
        this.labelPaint.setColor(resources.getColor(R.color.ch));
        this.labelPaint.setTypeface(TextViewStyler.typeface);
        this.bounds = new RectF();
        this.majorTickPoints = new ArrayList<>();
        this.minorTickPoints = new ArrayList<>();
        this.tickLabels = new ArrayList<>();
        this.labelX = new ArrayList<>();
    }

    protected void onLayout(boolean changed, int left, int top, int right, int bottom)
    {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recomputed only on a changed layout, and layoutBounds also returns early
        // when the rect equals the last one.
        if (changed)
        {
            layoutBounds(ViewRectUtil.getViewRect(this));
        }
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Width follows the parent's spec, but height is forced to an exact dimension resource
        // whatever the parent asks.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(getResources().getDimensionPixelSize(R.dimen.e5), MeasureSpec.EXACTLY));
    }

    /**
     * Centers the ticks vertically, puts the labels above the long ticks with labelGap between
     * them, and puts the indicator indicatorOffset below the ticks. The center line and indicator
     * are centered horizontally. It builds the ticks with updateUI true and then calls
     * setIndicatorColor, which rebuilds them with false, so each layout change notifies the
     * listener twice.
     */
    private void layoutBounds(RectF rect)
    {
        if ((!this.laidOut) || (!this.bounds.equals(rect)))
        {
            this.laidOut = true;
            this.bounds.set(rect);
            this.centerY = (this.bounds.height() / 2.0F);
            // A one-character label is measured only to get the label height used for labelY.
            float width = StaticLayout.getDesiredWidth("0", this.labelPaint);
            StaticLayout staticLayout = new StaticLayout("0", 0, "0".length(), this.labelPaint, (int) (width + 1.0F), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, (int) (width + 1.0F));
            this.labelY = (this.centerY - this.majorTickLength / 2 - this.labelGap - staticLayout.getHeight() + DisplayUtils.dpToPx(getContext(), 2.0F));
            this.centerLineStartY = (this.centerY - this.majorTickLength / 2);
            this.centerLineStartX = (this.bounds.width() / 2.0F);
            this.centerLineEndX = (this.bounds.width() / 2.0F);
            this.centerLineEndY = (this.centerY + this.majorTickLength / 2);
            this.indicatorY = (this.centerY + this.majorTickLength / 2 + this.indicatorOffset);
            this.indicatorX = (this.bounds.width() / 2.0F - this.indicatorBounds.width() / 2);
            rebuildTicks(true);
            setIndicatorColor(getResources().getColor(R.color.f));
        }
    }

    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.laidOut)
        {
            canvas.drawLines(this.majorTickLines, this.majorTickPaint);
            canvas.drawLines(this.minorTickLines, this.minorTickPaint);
            canvas.drawLine(this.centerLineStartX, this.centerLineStartY, this.centerLineEndX, this.centerLineEndY, this.centerLinePaint);
            int size = this.tickLabels.size();
            for (int i = 0; i < size; i++)
            {
                // Each label is drawn after translating to its own offset, and the canvas is
                // restored right after, so the next label and the indicator start untranslated.
                int j = canvas.save();
                canvas.translate(this.labelX.get(i).floatValue(), this.labelY);
                this.tickLabels.get(i).draw(canvas);
                canvas.restoreToCount(j);
            }
            int k = canvas.save();
            canvas.translate(this.indicatorX, this.indicatorY);
            this.indicatorDrawable.setBounds(this.indicatorBounds);
            this.indicatorDrawable.draw(canvas);
            canvas.restoreToCount(k);
        }
    }

    /**
     * Clamps and converts to degrees; for example 120 becomes 100 and then 45 degrees. Before the
     * first layout nothing is rebuilt and the listener is not called. The stored value is used
     * once layoutBounds runs, and force reaches the listener as updateUI.
     */
    public void setValue(float newValue, boolean force)
    {
        if (this.laidOut)
        {
            this.value = newValue;
            this.value = Math.max(this.minValue, this.value);
            this.value = Math.min(this.maxValue, this.value);
            this.displayValue = valueToDegree(this.value);
            rebuildTicks(force);
        } else
        {
            this.value = newValue;
            this.value = Math.max(this.minValue, this.value);
            this.value = Math.min(this.maxValue, this.value);
            this.displayValue = valueToDegree(this.value);
        }
    }

    // Ticks are placed every two degrees around the center; every tenth degree gets a long tick and a label.
    private void rebuildTicks(boolean updateUI)
    {
        // This local is the view width, the right limit of the second loop; this.tickSpacing
        // remains the pixel gap between ticks.
        float tickSpacing = this.bounds.width();
        this.majorTickPoints.clear();
        this.minorTickPoints.clear();
        this.tickLabels.clear();
        this.labelX.clear();
        float startX = tickSpacing / 2.0F;
        int tickValue = (int) this.displayValue;
        float subValue = this.displayValue - tickValue;
        // Degrees within 0.15 of a whole number snap to it, so the ruler rests exactly on a tick.
        // For example 12.1 becomes 12, while 22.5 keeps its half.
        if (Math.abs(this.displayValue - Math.round(this.displayValue)) <= 0.15F)
        {
            subValue = 0.0F;
            this.displayValue = Math.round(this.displayValue);
            tickValue = (int) this.displayValue;
        }
        // Shifts the ruler by the fractional degree, at half a tick gap per degree. For 22.5
        // degrees, tick 22 lands 0.5 * tickSpacing/2 px left of center.
        startX -= subValue * (this.tickSpacing / 2);
        // Ticks exist only at even degrees, so an odd whole degree moves the start one degree left
        // and one unit lower. For -3.3, truncation gives -3 and startX first moves 0.3 degree
        // right. It then moves half a gap left, putting tick -4 0.7 degree left of center.
        if (tickValue % 2 != 0)
        {
            startX -= this.tickSpacing / 2;
            tickValue -= 1;
        }
        subValue = startX;
        int i = 0;
        int tick = 0;
        int value = tickValue;
        // The first pass walks from the start tick to the left edge, dropping two per tick. The
        // second starts one tick to the right and climbs by two up to the width, so the start tick
        // is emitted once.
        while (subValue >= 0.0F)
        {
            if ((value == 0) || (value % 10 == 0))
            {
                this.majorTickPoints.add(Float.valueOf(subValue));
                this.majorTickPoints.add(Float.valueOf(this.centerY - this.majorTickLength / 2));
                this.majorTickPoints.add(Float.valueOf(subValue));
                this.majorTickPoints.add(Float.valueOf(this.centerY + this.majorTickLength / 2));
                String text = String.valueOf(value);
                float width = StaticLayout.getDesiredWidth(text, this.labelPaint);
                StaticLayout layout = new StaticLayout(text, 0, text.length(), this.labelPaint, (int) (1.0F + width), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, (int) (1.0F + width));
                this.tickLabels.add(layout);
                this.labelX.add(Float.valueOf(subValue - width / 2.0F));
                tick++;
            } else
            {
                this.minorTickPoints.add(Float.valueOf(subValue));
                this.minorTickPoints.add(Float.valueOf(this.centerY - this.minorTickLength / 2));
                this.minorTickPoints.add(Float.valueOf(subValue));
                this.minorTickPoints.add(Float.valueOf(this.centerY + this.minorTickLength / 2));
                i++;
            }
            subValue -= this.tickSpacing;
            value -= 2;
        }
        value = tickValue + 2;
        subValue = startX + this.tickSpacing;
        while (subValue <= tickSpacing)
        {
            if ((value == 0) || (value % 10 == 0))
            {
                this.majorTickPoints.add(Float.valueOf(subValue));
                this.majorTickPoints.add(Float.valueOf(this.centerY - this.majorTickLength / 2));
                this.majorTickPoints.add(Float.valueOf(subValue));
                this.majorTickPoints.add(Float.valueOf(this.centerY + this.majorTickLength / 2));
                String text = String.valueOf(value);
                float width = StaticLayout.getDesiredWidth(text, this.labelPaint);
                StaticLayout layout = new StaticLayout(text, 0, text.length(), this.labelPaint, (int) (1.0F + width), Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, false, TextUtils.TruncateAt.END, (int) (1.0F + width));
                this.tickLabels.add(layout);
                this.labelX.add(Float.valueOf(subValue - width / 2.0F));
                tick++;
            } else
            {
                this.minorTickPoints.add(Float.valueOf(subValue));
                this.minorTickPoints.add(Float.valueOf(this.centerY - this.minorTickLength / 2));
                this.minorTickPoints.add(Float.valueOf(subValue));
                this.minorTickPoints.add(Float.valueOf(this.centerY + this.minorTickLength / 2));
                i++;
            }
            subValue += this.tickSpacing;
            value += 2;
        }
        // The lists are copied into fresh arrays because drawLines takes a float array.
        int size = this.majorTickPoints.size();
        int count = this.minorTickPoints.size();
        this.majorTickLines = new float[size];
        this.minorTickLines = new float[count];
        for (int k = 0; k < size; k++)
        {
            this.majorTickLines[k] = this.majorTickPoints.get(k).floatValue();
        }
        for (int j = 0; j < count; j++)
        {
            this.minorTickLines[j] = this.minorTickPoints.get(j).floatValue();
        }
        invalidateDeferred();
        if (this.seekListener != null)
        {
            this.seekListener.onProgressChanged(this, this.displayValue, updateUI);
        }
    }

    public float valueToDegree(float progress)
    {
        // Linear map onto degrees; with the defaults, 25 gives 25/100*90-45 = -22.5.
        return 1.0F * progress / this.maxValue * (this.maxDegree - this.minDegree) + this.minDegree;
    }

    public void setOnSeekBarChangeListener(MicroSeekBarListener listener)
    {
        this.seekListener = listener;
    }

    public boolean onTouchEvent(MotionEvent event)
    {
        boolean handled = true;
        // Action codes are the MotionEvent constants: 0 down, 2 move, 1 up, 3 cancel. Down returns
        // true without calling super, so the view receives the rest of the gesture.
        if (event.getAction() == 0)
        {
            this.dragStartX = event.getX();
            this.dragStartValue = this.value;
            this.touchState = 1;
            this.dragging = true;
        } else
        {
            float f;
            if (event.getAction() == 2)
            {
                f = event.getX();
                if (this.touchState == 1)
                {
                    if (this.seekListener != null)
                    {
                        this.seekListener.onStartTrackingTouch(this);
                    }
                    // Measured from the touch-down value, so moves do not accumulate drift. A drag
                    // of tickSpacing * (maxDegree - minDegree - 1) px, 89 gaps by default, moves
                    // the value by maxValue, and dragging right lowers it. With a 20 px gap, 178
                    // px to the right gives 178/1780*100 = 10 units less. onStartTrackingTouch
                    // fires only on the first move.
                    setValue(this.dragStartValue - (f - this.dragStartX) / (this.tickSpacing * (this.maxDegree - this.minDegree - 1)) * this.maxValue, true);
                    this.touchState = 2;
                } else if (this.touchState == 2)
                {
                    setValue(this.dragStartValue - (f - this.dragStartX) / (this.tickSpacing * (this.maxDegree - this.minDegree - 1)) * this.maxValue, true);
                }
            } else if ((event.getAction() == 3) || (event.getAction() == 1))
            {
                // Up or cancel ends the drag and reports onStopTrackingTouch even when no move
                // happened.
                this.dragging = false;
                this.touchState = 0;
                if (this.seekListener != null)
                {
                    this.seekListener.onStopTrackingTouch(this);
                }
            }
            handled = super.onTouchEvent(event);
        }
        return handled;
    }

    public void resetToCenter()
    {
        // Midpoint of the raw range, 50 by default, which maps to 0 degrees; updateUI reaches the
        // listener as false.
        setValue((this.maxValue - this.minValue) / 2.0F + this.minValue, false);
    }

    public void invalidateDeferred()
    {
        if (!this.invalidateHandler.hasMessages(1))
        {
            this.invalidateHandler.sendEmptyMessage(1);
        }
    }

    private void setIndicatorColor(int color)
    {
        this.indicatorDrawable = getResources().getDrawable(R.drawable.ne);
        rebuildTicks(false);
        this.centerLinePaint.setColor(color);
        // SRC_IN tints only the drawable's opaque pixels, and the center line uses the same color.
        this.indicatorDrawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
