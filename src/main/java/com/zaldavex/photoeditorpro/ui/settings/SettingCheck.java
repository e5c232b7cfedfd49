/*
 * Draws a two-state switch image, using the on drawable while checked and the off drawable
 * otherwise. onMeasure sizes the view to the on drawable plus padding, limited by the parent's
 * measure spec. It then centres both drawables inside the padded content area. onDraw shifts the
 * canvas by the left and top padding and draws whichever drawable matches the state. setCheck
 * triggers a redraw only when the state actually changes.
 */
package com.zaldavex.photoeditorpro.ui.settings;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.zaldavex.photoeditorpro.R;

public class SettingCheck extends View {
    private int contentWidth;
    private int contentHeight;
    private Drawable switchOnDrawable;
    private Drawable switchOffDrawable;
    private Context context;
    /**
     * Starts as checked, so the on drawable shows until setCheck(false) is called.
     */
    private boolean checked = true;

    public SettingCheck(Context context) {
        super(context);
        initDrawables(context, null);
    }

    public SettingCheck(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawables(context, attrs);
    }

    public SettingCheck(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDrawables(context, attrs);
    }

    @TargetApi(21)
    public SettingCheck(Context context, AttributeSet attrs, int i, int i1) {
        super(context, attrs, i, i1);
        initDrawables(context, attrs);
    }

    /**
     * Every constructor goes through here, so both drawables are always loaded before measuring or
     * drawing. The attrs argument is not read.
     */
    private void initDrawables(Context context, AttributeSet attrs) {
        this.context = context;

        this.switchOnDrawable = this.context.getResources().getDrawable(R.drawable.switch_on);
        this.switchOffDrawable = this.context.getResources().getDrawable(R.drawable.switch_off);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the on drawable's intrinsic size is used, so the off drawable is assumed to fit the
        // same box.
        int confWidth = this.switchOnDrawable.getIntrinsicWidth();
        int desiredHeight = this.switchOnDrawable.getIntrinsicHeight();
        confWidth = confWidth + (this.getPaddingLeft() + this.getPaddingRight());
        desiredHeight = desiredHeight + (this.getPaddingBottom() + this.getPaddingTop());
        // For example, a 100 px wide drawable with 10 px padding on each side wants 120. Under
        // AT_MOST 90 the width becomes 90.
        confWidth = resolveSize(confWidth, widthMeasureSpec);
        desiredHeight = resolveSize(desiredHeight, heightMeasureSpec);
        setMeasuredDimension(confWidth, desiredHeight);

        // Size of the content area inside the padding.
        this.contentWidth = this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
        this.contentHeight = this.getMeasuredHeight() - this.getPaddingBottom() - this.getPaddingTop();

        // Center both state drawables
        this.centerDrawable(this.switchOnDrawable);
        this.centerDrawable(this.switchOffDrawable);
    }

    /**
     * Bounds are relative to the content area, because onDraw translates by the padding. For
     * example, with contentWidth 120 and a 100 px image, left = 10 and the bounds run from 10 to
     * 110. If the content is smaller than the image, left goes negative and the image overflows
     * both sides evenly.
     */
    private void centerDrawable(Drawable drawable) {
        int imgHeight = drawable.getIntrinsicHeight();
        int imgWidth = drawable.getIntrinsicWidth();
        int left = (this.contentWidth - imgWidth)/2 ;
        int top = (this.contentHeight - imgHeight)/2;
        drawable.setBounds(left, top, imgWidth + left, imgHeight + top);
    }

    /**
     * UNSPECIFIED keeps the desired size, AT_MOST takes the smaller of the desired and spec sizes,
     * and EXACTLY takes the spec size. Any other mode leaves the desired size unchanged.
     */
    public static int resolveSize(int size, int measureSpec) {
        int result = size;
        int specMode = View.MeasureSpec.getMode(measureSpec);
        int specSize = View.MeasureSpec.getSize(measureSpec);
        switch(specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                if (specSize < size)
                    result = specSize;
                else
                    result = size;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();
        // The translation matches the padding subtracted in onMeasure, which places the centred
        // bounds inside the padded area. save and restore keep the shift from affecting later
        // drawing.
        canvas.translate(this.getPaddingLeft(), this.getPaddingTop());
        if(this.checked) {
            this.switchOnDrawable.draw(canvas);
        } else {
            this.switchOffDrawable.draw(canvas);
        }
        canvas.restore();
    }

    /**
     * Sets the checked state
     */
    public void setCheck(final boolean check) {
        // Calling it again with the current value does nothing, so no extra invalidate is
        // triggered.
        if (this.checked != check) {
            this.checked = check;
            this.invalidate();
        }
    }

    public boolean isChecked() {
        return this.checked;
    }
}
