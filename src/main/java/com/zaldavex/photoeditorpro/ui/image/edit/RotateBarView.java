/*
 * Rotation bar: a fine-angle seek bar and two image buttons that drive a RotationImageView, with
 * every change enabling the activity's confirm action. The constructor casts its context to
 * ImageEditActivity, so this view must be inflated with that activity as context.
 * setRotationImageView and bindViews must both run before the user interacts or reset is called.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.widget.RotationImageView;

import defaultpackage.MicroSeekBarListener;

public class RotateBarView extends LinearLayout {
    private RotationImageView rotationView;
    private MicroSeekBar angleSeekBar;
    private ImageView leftButton, rightButton;
    private ImageEditActivity activity;

    public RotateBarView(Context context) {
        this(context, null);
    }

    public RotateBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Throws ClassCastException if the view is created from any other context.
        this.activity = ((ImageEditActivity) context);
    }

    public void setRotationImageView(RotationImageView view) {
        this.rotationView = view;
    }

    public void bindViews() {
        this.leftButton = (ImageView) findViewById(R.id.a1s);
        this.rightButton = (ImageView) findViewById(R.id.a1t);

        this.angleSeekBar = (MicroSeekBar) findViewById(R.id.qd);
        // Each progress change passes the float progress straight to setMicroRotation. The start
        // and stop tracking callbacks do nothing.
        this.angleSeekBar.setOnSeekBarChangeListener(new MicroSeekBarListener() {
            @Override
            public void onProgressChanged(MicroSeekBar seekBar, float progress, boolean fromUser) {
                RotateBarView.this.activity.setConfirmEnabled(true);
                RotateBarView.this.rotationView.setMicroRotation(progress);
            }

            @Override
            public void onStartTrackingTouch(MicroSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(MicroSeekBar seekBar) {

            }
        });

        // The left button rotates by -90 degrees per tap, and the right button calls flip(true).
        // Confirm is enabled before either of them.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = view.getId();
                RotateBarView.this.activity.setConfirmEnabled(true);
                if (id == R.id.a1s) {
                    RotateBarView.this.rotationView.rotate(-90);
                } else if (id == R.id.a1t) {
                    RotateBarView.this.rotationView.flip(true);
                }
            }
        };
        this.leftButton.setOnClickListener(clickListener);
        this.rightButton.setOnClickListener(clickListener);

        applyTheme();
    }

    /**
     * Centers the seek bar and clears the view's rotation; both fields must already be set.
     */
    public void reset() {
        this.angleSeekBar.resetToCenter();
        this.rotationView.resetRotation();
    }

    private void applyTheme() {
        setBackgroundResource(R.drawable.de);
        this.leftButton.setImageResource(R.drawable.ru);
        this.rightButton.setImageResource(R.drawable.rv);
    }
}
