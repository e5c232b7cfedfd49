/*
 * Border settings bar: color radio buttons choose the border color and a seek bar chooses its
 * width, and each change goes to one optional BorderChangeListener. Both children are looked up
 * and wired in onFinishInflate, so the view only works when inflated from a layout that contains
 * them.
 */
package com.zaldavex.photoeditorpro.ui.collage.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.ox.graffiti.ColorRadioButton;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.collage.CollageSeekBar;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;

import defaultpackage.CustomNumSeekBarListener;

public class BorderBarView extends LinearLayout
        implements RadioGroup.OnCheckedChangeListener, CustomNumSeekBarListener {
    private RadioGroup radioGroup;
    private CollageSeekBar seekBar;

    public BorderBarView(Context context) {
        super(context);
    }

    public BorderBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BorderBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        radioGroup = findViewById(R.id.a99);
        // The first button is checked before this view becomes the listener, so this default color
        // is not reported.
        radioGroup.check(radioGroup.getChildAt(0).getId());
        radioGroup.setOnCheckedChangeListener(this);
        seekBar = findViewById(R.id.a9_);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // RadioGroup reports -1 when the check is cleared, and the positive-id test skips that
        // case. Other ids are cast to ColorRadioButton, so every child of the group must be one.
        if (checkedId > 0 && borderListener != null) {
            ColorRadioButton radioButton = group.findViewById(checkedId);
            borderListener.onColorChanged(radioButton.getColor());
        }
    }

    @Override
    public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
        // The raw progress is sent as the width, whether the user or code moved the bar.
        if (borderListener != null) {
            borderListener.onWidthChanged(progress);
        }
    }

    @Override
    public void onStartTracking(CustomNumSeekBar seekBar) {

    }

    @Override
    public void onStopTracking(CustomNumSeekBar seekBar) {

    }

    /**
     * While this is null, both callbacks do nothing.
     */
    private BorderChangeListener borderListener;

    public void setBorderListener(BorderChangeListener borderListener) {
        this.borderListener = borderListener;
    }

    public interface BorderChangeListener {
        void onWidthChanged(int width);

        void onColorChanged(int color);
    }
}
