/*
 * Two-button selector whose indicator view slides under the chosen button. onClick moves the
 * indicator and then passes the click on to the listener given to setOnClickListener, which stores
 * it instead of registering it on the layout. The first button is selected after inflation, and
 * again each time the layout stops being visible, with the indicator moved back to its starting
 * position.
 */
package com.zaldavex.photoeditorpro.ui.stash.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;

public class BrushAndEraserLayout extends RelativeLayout implements View.OnClickListener {

    public BrushAndEraserLayout(Context context) {
        super(context);
    }

    public BrushAndEraserLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BrushAndEraserLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View firstButton;
    private View secondButton;

    private View selectedView;

    private OnClickListener clickListener;

    private View indicator;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Makes the layout take taps on its empty areas, so they don't reach the views behind it.
        this.setClickable(true);
        firstButton = findViewById(R.id.a9i);
        secondButton = findViewById(R.id.a9j);
        indicator = findViewById(R.id.a9h);
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        selectedView = firstButton;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            this.selectedView = firstButton;
            indicator.setTranslationX(0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v != selectedView && selectedView != null) {
            float currentX = indicator.getTranslationX();
            // Target = button left edge difference + current translation. For buttons at left 0
            // and 120: clicking the second moves the indicator 0 → 120, and clicking the first
            // again gives 0 - 120 + 120 = 0.
            float shift = v.getLeft() - selectedView.getLeft() + currentX;
            ObjectAnimator animator = ObjectAnimator.ofFloat(indicator, "translationX", currentX, shift);
            animator.setDuration(200);
            animator.start();
            selectedView = v;
        }
        // Called even when the already selected button is clicked again.
        if (this.clickListener != null) {
            clickListener.onClick(v);
        }
    }

    public View getCurrentSelectedView() {
        return this.selectedView;
    }
}
