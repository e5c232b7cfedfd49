/*
 * Panel of two numeric seek bars whose progress is forwarded to the hosting CollageActivity. One
 * shared listener is attached to both after inflation and tells them apart by identity. It sends
 * the first bar's value to onFirstSeekBarChanged and the second bar's value to
 * onSecondSeekBarChanged.
 */
package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;

import defaultpackage.CustomNumSeekBarListener;

public class ProgressBarView extends LinearLayout {


    private ImageView topIcon;
    private ImageView leftIcon;
    private ImageView bottomIcon;
    private ImageView rightIcon;

    private CustomNumSeekBar firstSeekBar;
    private CustomNumSeekBar secondSeekBar;

    /**
     * Read in a field initializer, which runs after the LinearLayout constructor; inflating this
     * panel outside a CollageActivity makes the cast throw.
     */
    private CollageActivity activity = (CollageActivity) getContext();



    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        firstSeekBar = (CustomNumSeekBar) findViewById(R.id.yz);
        secondSeekBar = (CustomNumSeekBar) findViewById(R.id.yv);
        topIcon = (ImageView) findViewById(R.id.yu);
        leftIcon = (ImageView) findViewById(R.id.yw);
        bottomIcon = (ImageView) findViewById(R.id.yy);
        rightIcon = (ImageView) findViewById(R.id.z0);

        CustomNumSeekBarListener listener = new CustomNumSeekBarListener() {
            @Override
            public void onProgressChanged(CustomNumSeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser flag is not checked, so every change the bar reports reaches the
                // activity.
                if (seekBar == firstSeekBar) {
                    activity.onFirstSeekBarChanged(progress);
                } else if (seekBar == secondSeekBar) {
                    activity.onSecondSeekBarChanged(progress);
                }
            }

            // Drag start and end are ignored; only progress values matter.
            @Override
            public void onStartTracking(CustomNumSeekBar seekBar) {
            }

            @Override
            public void onStopTracking(CustomNumSeekBar seekBar) {
            }
        };

        firstSeekBar.setOnSeekBarChangeListener(listener);
        secondSeekBar.setOnSeekBarChangeListener(listener);

        // The background is set in code after the children are bound, overriding any background
        // from the layout.
        setBackgroundResource(R.drawable.de);
    }
}
