package com.ox.graffiti;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

/**
 * Stands in for com.ox.graffiti.SelectorPopupView (the maker's choice popup, served by no registry): a
 * popup showing a layout whose root is a radio group of choices.
 */
public class SelectorPopupView extends FrameLayout {
    private RadioGroup group;

    public SelectorPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void inflateContent(int layoutRes) {
        group = (RadioGroup) LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(group);
    }

    public void setOnRadioCheckedListener(RadioGroup.OnCheckedChangeListener listener) {
        group.setOnCheckedChangeListener(listener);
    }

    public void checkAt(int index, boolean checked) {
        ((android.widget.RadioButton) group.getChildAt(index)).setChecked(checked);
    }
}
