package com.zaldavex.photoeditorpro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.CustomNumSeekBarListener;

/**
 * The editors' bottom bar: cancel and confirm at its ends and, between them, by its type, a tool
 * tip or name (type 1) or the strength seek bar (type 2).
 */
public class BottomInsideBarView extends RelativeLayout {
    private View cancelButton;
    private View confirmButton;
    private View svipConfirmButton;
    private TextView tipText;
    private CustomNumSeekBar seekBar;

    public BottomInsideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        cancelButton = findViewById(R.id.f_);
        confirmButton = findViewById(R.id.a0p);
        svipConfirmButton = findViewById(R.id.a0q);
        tipText = (TextView) findViewById(R.id.bottom_bar_tip);
        seekBar = (CustomNumSeekBar) findViewById(R.id.bottom_bar_seek);
    }

    /** The cancel and confirm buttons (and the SVIP confirm) tell this listener. */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        cancelButton.setOnClickListener(listener);
        confirmButton.setOnClickListener(listener);
        svipConfirmButton.setOnClickListener(listener);
    }

    /** Confirm shows when visible; else the SVIP confirm (which offers SVIP) stands in its place. */
    public void updateConfirmVisible(boolean visible) {
        confirmButton.setVisibility(visible ? VISIBLE : GONE);
        svipConfirmButton.setVisibility(visible ? GONE : VISIBLE);
    }

    public void setConfirmEnable(boolean enable) {
        confirmButton.setEnabled(enable);
        confirmButton.setAlpha(enable ? 1f : 0.4f);
    }

    /** 1: the tool tip or name shows; 2: the seek bar shows. */
    public void setType(int type) {
        tipText.setVisibility(type == 1 ? VISIBLE : GONE);
        seekBar.setVisibility(type == 2 ? VISIBLE : GONE);
    }

    /** The tip's text and its icon before it (-1: none). */
    public void setToolTip(int textRes, int iconRes) {
        tipText.setText(textRes);
        tipText.setCompoundDrawablesWithIntrinsicBounds(iconRes == -1 ? 0 : iconRes, 0, 0, 0);
    }

    /** A name (a filter's, a tool's) in the tip's place. */
    public void setNameText(String name) {
        tipText.setText(name);
        tipText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    public void setOnProgressChangeListener(CustomNumSeekBarListener listener) {
        seekBar.setOnSeekBarChangeListener(listener);
    }
}
