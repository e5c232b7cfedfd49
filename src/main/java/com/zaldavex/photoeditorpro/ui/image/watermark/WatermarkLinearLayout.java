package com.zaldavex.photoeditorpro.ui.image.watermark;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

/** The editors' row of watermarks: the selected watermark's view shows selected; a tap selects the one tapped. */
public class WatermarkLinearLayout extends LinearLayout {
    public WatermarkLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSelectView(View selected) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(getChildAt(i) == selected);
            getChildAt(i).invalidate();
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        child.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    setSelectView(view);
                }
                return false;
            }
        });
    }
}
