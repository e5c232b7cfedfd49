package com.ox.graffiti;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zaldavex.photoeditorpro.R;

/**
 * Stands in for com.ox.graffiti.BrushWidthRadioButton (the maker's brush-size choice, served by no
 * registry): a radio button drawn as a dot as wide as its brush, which it carries.
 */
public class BrushWidthRadioButton extends RadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float brushWidth;

    public BrushWidthRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BrushWidthRadioButton);
        brushWidth = a.getDimension(R.styleable.BrushWidthRadioButton_brushWidth, 10);
        a.recycle();
        setButtonDrawable(null);
    }

    BrushWidthRadioButton(Context context, float brushWidth) {
        super(context);
        this.brushWidth = brushWidth;
        setButtonDrawable(null);
    }

    public float getBrushWidth() {
        return brushWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(isChecked() ? Color.WHITE : Color.GRAY);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(brushWidth, getWidth()) / 2f, paint);
    }
}
