package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/** A button that steps through states, showing each state's icon. */
public class MultiToggleImageButton extends ImageButton {
    private int[] stateIcons = new int[0];
    private int state;

    public MultiToggleImageButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateIcons(int[] stateIcons) {
        this.stateIcons = stateIcons;
        setState(state);
    }

    public void setState(int state) {
        this.state = state;
        if (state < stateIcons.length) {
            setImageResource(stateIcons[state]);
        }
    }

    public int getState() {
        return state;
    }
}
