/*
 * Toolbar row of thirteen tab buttons, each found by id and given its icon once the layout has
 * inflated. A click listener set on this view goes to every button rather than to the layout
 * itself, so the caller tells the buttons apart by view id. A badge view is hidden when the bar
 * becomes visible under conditions read from SaveCounter, or on request through hideBeautyTip.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;

import defaultpackage.SaveCounter;

public class OtherBarView extends LinearLayout {

    /**
     * Set only at the end of onFinishInflate. While false, setOnClickListener does nothing, and
     * the listener is not kept for later.
     */
    private boolean inflated = false;
    /**
     * Looked up after the icons are applied. Each use checks it for null, since the layout may
     * lack it.
     */
    private View badgeView;

    public OtherBarView(Context context) {
        this(context, null);
    }

    public OtherBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private CustomTabButton button1;
    private CustomTabButton button2;
    private CustomTabButton button3;
    private CustomTabButton button4;
    private CustomTabButton button5;
    private CustomTabButton button6;
    private CustomTabButton button7;
    private CustomTabButton button8;
    private CustomTabButton button9;
    private CustomTabButton button10;
    private CustomTabButton button11;
    private CustomTabButton button12;
    private CustomTabButton button13;
    private LinearLayout toolbar;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.toolbar = (LinearLayout) findViewById(R.id.z8);
        this.button1 = (CustomTabButton) findViewById(R.id.jo);
        this.button2 = (CustomTabButton) findViewById(R.id.hw);
        this.button3 = (CustomTabButton) findViewById(R.id.a5z);
        this.button4 = (CustomTabButton) findViewById(R.id.a65);
        this.button5 = (CustomTabButton) findViewById(R.id.a61);
        this.button6 = (CustomTabButton) findViewById(R.id.a64);
        this.button7 = (CustomTabButton) findViewById(R.id.a60);
        this.button8 = (CustomTabButton) findViewById(R.id.mj);
        this.button9 = (CustomTabButton) findViewById(R.id.hz);
        this.button10 = (CustomTabButton) findViewById(R.id.i5);
        this.button11 = (CustomTabButton) findViewById(R.id.a2e);
        this.button12 = (CustomTabButton) findViewById(R.id.a62);
        this.button13 = (CustomTabButton) findViewById(R.id.a63);
        this.inflated = true;
        applyIcons();
        this.badgeView = findViewById(R.id.a66);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hides the badge when the bar turns visible, the stored "entrance_resume_count" is at
        // most 1 (0 when absent), and "premium" is true. For example, a count of 1 with premium
        // set hides it, while a count of 2 leaves it as is.
        if (visibility == View.VISIBLE && this.badgeView != null && SaveCounter.getInt("entrance_resume_count", 0) <= 1 && SaveCounter.getBoolean("premium", false)) {
            this.badgeView.setVisibility(View.GONE);
        }
    }

    /** The beauty tool has been tried: its "new" badge goes. */
    public void hideBeautyTip() {
        if (this.badgeView != null) {
            this.badgeView.setVisibility(View.GONE);
        }
    }

    public void onHidden() {

    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        if (this.inflated) {
            this.button1.setOnClickListener(l);
            this.button2.setOnClickListener(l);
            this.button3.setOnClickListener(l);
            this.button5.setOnClickListener(l);
            this.button6.setOnClickListener(l);
            this.button7.setOnClickListener(l);
            this.button8.setOnClickListener(l);
            this.button4.setOnClickListener(l);
            this.button9.setOnClickListener(l);
            this.button10.setOnClickListener(l);
            this.button11.setOnClickListener(l);
            this.button12.setOnClickListener(l);
            this.button13.setOnClickListener(l);
        }
    }

    /**
     * Must run after all thirteen buttons are bound, which onFinishInflate does; an earlier call
     * would hit null fields. Each button gets one icon with no second image (-1).
     */
    public void applyIcons() {
        getResources().getColor(R.color.bq);
        this.button1.setImages(R.drawable.rf, -1);
        this.button2.setImages(R.drawable.ru, -1);
        this.button3.setImages(R.drawable.rw, -1);
        this.button4.setImages(R.drawable.qz, -1);
        this.button5.setImages(R.drawable.rg, -1);
        this.button6.setImages(R.drawable.rb, -1);
        this.button7.setImages(R.drawable.rx, -1);
        this.button8.setImages(R.drawable.s2, -1);
        this.button9.setImages(R.drawable.rt, -1);
        this.button10.setImages(R.drawable.i9, -1);
        this.button11.setImages(R.drawable.i3, -1);
        this.button12.setImages(R.drawable.i8, -1);
        this.button13.setImages(R.drawable.ic, -1);
    }
}
