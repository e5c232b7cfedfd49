package com.ox.graffiti;

import android.content.Context;

/**
 * Stands in for com.ox.graffiti.BrushWidthRadioButtonOld (the maker's older brush-size choice, the one
 * its brushes popup lists; served by no registry): a brush-size radio button.
 */
public class BrushWidthRadioButtonOld extends BrushWidthRadioButton {
    BrushWidthRadioButtonOld(Context context, float brushWidth) {
        super(context, brushWidth);
    }
}
