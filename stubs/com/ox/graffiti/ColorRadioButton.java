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
 * Stands in for com.ox.graffiti.ColorRadioButton (the maker's colour swatch, served by no registry):
 * a radio button drawn as a disc of its colour, ringed when checked. It carries its colour, its colour
 * type (1 a plain colour, 0 a picture brush, others a mosaic) and the picture of a picture brush.
 */
public class ColorRadioButton extends RadioButton {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int color;
    private int type = 1;
    private int image;

    public ColorRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorRadioButton);
        color = a.getColor(R.styleable.ColorRadioButton_radioColor, Color.WHITE);
        type = a.getInt(R.styleable.ColorRadioButton_radioType, 1);
        image = a.getResourceId(R.styleable.ColorRadioButton_radioImage, 0);
        a.recycle();
        setButtonDrawable(null);
    }

    ColorRadioButton(Context context, int color, int type) {
        super(context);
        this.color = color;
        this.type = type;
        setButtonDrawable(null);
    }

    public int getColor() {
        return color;
    }

    public int getType() {
        return type;
    }

    public int getImage() {
        return image;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.6f, paint);
        if (isChecked()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(radius * 0.1f);
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius * 0.85f, paint);
        }
    }
}
