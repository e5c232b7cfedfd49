package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.LinearLayout;

/**
 * A tab of a bar of choices (blur kinds, ratios) that shows whether it is the chosen one through its
 * background: checked, it is selected, so a selector background draws it chosen.
 */
public class CustomTabCheckBg extends LinearLayout implements Checkable {
    private boolean checked;

    public CustomTabCheckBg(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
