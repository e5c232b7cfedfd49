/*
 * Aspect-ratio picker made of nine checkable tabs, each tied to one Ratio.RATIO value. A click on
 * any tab first unchecks every child of the tab container. It then checks the clicked tab and, if
 * a listener is set, reports that tab's ratio. The views are looked up and given this click
 * listener in onFinishInflate, which must run before selectDefault or any click.
 */
package com.zaldavex.photoeditorpro.ui.collage.freestyle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.image.collage.templet.Ratio;
import com.zaldavex.photoeditorpro.ui.image.CustomTabCheckBg;

public class RatioBarView extends RelativeLayout implements View.OnClickListener {
    /**
     * Parent of the tabs; onClick walks its children to clear the previous selection.
     */
    private LinearLayout tabContainer;
    /**
     * Each tab field is found by id in onFinishInflate and is null before then.
     */
    private CustomTabCheckBg ratio11Tab;
    private CustomTabCheckBg ratio45Tab;
    private CustomTabCheckBg ratio43Tab;
    private CustomTabCheckBg ratio21Tab;
    private CustomTabCheckBg ratio23Tab;
    private CustomTabCheckBg coverTab;
    private CustomTabCheckBg ratio169Tab;
    private CustomTabCheckBg ratio916Tab;
    private CustomTabCheckBg ratio34Tab;

    public RatioBarView(Context context) {
        this(context, null);
    }

    public RatioBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        tabContainer = findViewById(R.id.z8);

        ratio11Tab = findViewById(R.id.a0s);
        ratio45Tab = findViewById(R.id.a0t);
        ratio43Tab = findViewById(R.id.a0u);
        ratio21Tab = findViewById(R.id.a0v);
        ratio23Tab = findViewById(R.id.a0w);
        coverTab = findViewById(R.id.a0x);
        ratio169Tab = findViewById(R.id.a0y);
        ratio916Tab = findViewById(R.id.a0z);
        ratio34Tab = findViewById(R.id.a10);

        ratio11Tab.setOnClickListener(this);
        ratio45Tab.setOnClickListener(this);
        ratio43Tab.setOnClickListener(this);
        ratio21Tab.setOnClickListener(this);
        ratio23Tab.setOnClickListener(this);
        coverTab.setOnClickListener(this);
        ratio169Tab.setOnClickListener(this);
        ratio916Tab.setOnClickListener(this);
        ratio34Tab.setOnClickListener(this);
    }

    /**
     * Only checks the 1:1 tab: the other tabs keep their state and the ratio listener is not
     * called.
     */
    public void selectDefault() {
        ratio11Tab.setChecked(true);
    }

    /**
     * Optional; while it is null, clicks still change which tab is checked but report nothing.
     */
    private RatioChangeListener ratioListener;

    public void setOnRatioChangedListener(RatioChangeListener listener) {
        this.ratioListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Every child is cast to CustomTabCheckBg, so the container may hold only such tabs.
        // Clearing them all first keeps the previous selection from staying checked beside the new
        // one.
        for (int i = 0; i < tabContainer.getChildCount(); i++) {
            CustomTabCheckBg childAt = ((CustomTabCheckBg) tabContainer.getChildAt(i));
            childAt.setChecked(false);
        }

        // The clicked view's id picks both the tab to check and the ratio to report. An id outside
        // these nine cases leaves all container tabs unchecked and reports nothing.
        switch (v.getId()) {
            case R.id.a0s:
                ratio11Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_1_1);
                }
                break;
            case R.id.a0t:
                ratio45Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_4_5);
                }
                break;
            case R.id.a0u:
                ratio43Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_4_3);
                }
                break;
            case R.id.a0v:
                ratio21Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_2_1);
                }
                break;
            case R.id.a0w:
                ratio23Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_2_3);
                }
                break;
            case R.id.a0x:
                coverTab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_COVER);
                }
                break;
            case R.id.a0y:
                ratio169Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_16_9);
                }
                break;
            case R.id.a0z:
                ratio916Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_9_16);
                }
                break;
            case R.id.a10:
                ratio34Tab.setChecked(true);
                if (ratioListener != null) {
                    ratioListener.onRatioChanged(Ratio.RATIO.RATIO_3_4);
                }
                break;
        }

    }

    /**
     * Receives the chosen ratio once per click, after the clicked tab has been checked.
     */
    public interface RatioChangeListener {
        void onRatioChanged(Ratio.RATIO ratio);
    }

}
