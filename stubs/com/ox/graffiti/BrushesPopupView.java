package com.ox.graffiti;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

/**
 * Stands in for com.ox.graffiti.BrushesPopupView (the maker's brush popup, served by no registry): a
 * row of colours (led by a mosaic when it has one) and a row of brush sizes, each a radio group.
 */
public class BrushesPopupView extends LinearLayout {
    private static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFFB939, Color.YELLOW,
            0xFF77E118, 0xFF00B2F4, 0xFF0035C3, 0xFF965AFF, 0xFFFF6C97};
    /** The brush sizes, in dp. */
    private static final int[] WIDTHS = {4, 8, 14, 20, 28};

    private final RadioGroup colorGroup;
    private final RadioGroup widthGroup;
    private boolean hasMosaic;

    public BrushesPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        colorGroup = new RadioGroup(context);
        widthGroup = new RadioGroup(context);
        colorGroup.setOrientation(HORIZONTAL);
        widthGroup.setOrientation(HORIZONTAL);
        addView(colorGroup);
        addView(widthGroup);
    }

    public void setHasMosaic(boolean hasMosaic) {
        this.hasMosaic = hasMosaic;
    }

    /** Lays out the colour and size choices. */
    public void init() {
        int side = (int) (36 * getResources().getDisplayMetrics().density);
        if (hasMosaic) {
            colorGroup.addView(new ColorRadioButton(getContext(), Color.GRAY, 2), side, side);
        }
        for (int color : COLORS) {
            colorGroup.addView(new ColorRadioButton(getContext(), color, 1), side, side);
        }
        for (int width : WIDTHS) {
            widthGroup.addView(new BrushWidthRadioButtonOld(getContext(), width * getResources().getDisplayMetrics().density), side, side);
        }
    }

    public void setColorCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        colorGroup.setOnCheckedChangeListener(listener);
    }

    public void setWidthCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        widthGroup.setOnCheckedChangeListener(listener);
    }

    public void checkColorAt(int index, boolean checked) {
        ((ColorRadioButton) colorGroup.getChildAt(index)).setChecked(checked);
    }

    public void checkWidthAt(int index, boolean checked) {
        ((BrushWidthRadioButton) widthGroup.getChildAt(index)).setChecked(checked);
    }
}
