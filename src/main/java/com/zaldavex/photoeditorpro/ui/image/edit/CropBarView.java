package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.AnimationCropImageView;

import defaultpackage.TextViewStyler;

/** The crop panel: the ratios the crop rectangle can keep, free first; the chosen one shows brighter. */
public class CropBarView extends LinearLayout {
    /** width, height of each ratio; 0, 0 is free. */
    private static final int[][] RATIOS = {{0, 0}, {1, 1}, {4, 5}, {4, 3}, {3, 4}, {16, 9}, {9, 16}};

    private AnimationCropImageView cropImageView;

    public CropBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnimationCropImageView(AnimationCropImageView cropImageView) {
        this.cropImageView = cropImageView;
    }

    /** Adds a button for each ratio; free is chosen. */
    public void init() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < RATIOS.length; i++) {
            final int[] ratio = RATIOS[i];
            TextView button = new TextView(getContext());
            button.setText(ratio[0] == 0 ? getResources().getString(R.string.crop_free) : ratio[0] + ":" + ratio[1]);
            button.setGravity(Gravity.CENTER);
            button.setTextColor(0xFFFFFFFF);
            TextViewStyler.applyTextStyles(button);
            button.setAlpha(i == 0 ? 1f : 0.5f);
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    for (int j = 0; j < getChildCount(); j++) {
                        getChildAt(j).setAlpha(getChildAt(j) == view ? 1f : 0.5f);
                    }
                    cropImageView.setFixedAspectRatio(ratio[0], ratio[1]);
                }
            });
            addView(button, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }
}
