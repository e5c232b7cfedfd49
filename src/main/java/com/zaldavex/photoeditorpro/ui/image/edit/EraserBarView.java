/*
 * Drives the eraser tool's bottom bar. Three tabs switch an ImageEraserView between erase and
 * repair painting or reset it, and two size bars, each inside its own collapsible panel, set the
 * brush width for each style. It also passes undo-step and compare events from a
 * StickerSettingTopView to the eraser, and turns the eraser's step count back into step-button
 * visibility and the activity's confirm state. The eraseMode and repairToggled flags record which
 * panel is open, and every tab tap reads and flips them. reset() must run before any tab or bar is
 * used, because it looks up the child views and attaches their listeners.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.ui.image.eraser.ImageEraserView;
import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;

import defaultpackage.StickerTabListener;

public class EraserBarView extends LinearLayout implements StickerSettingTopView.StickerTopTabListener, ImageEraserView.EraserListener, StickerTabListener
{
    private CustomTabButton eraseTab;
    private CustomTabButton repairTab;
    private CustomTabButton resetTab;
    private CustomSizeSeekBar eraseSizeBar;
    private CustomSizeSeekBar repairSizeBar;
    private Animation animationIn;
    private Animation animationOut;
    private ImageEraserView eraserView;
    private StickerSettingTopView settingTopView;
    private ImageEditActivity activity;
    private View erasePanel;
    private View repairPanel;
    private int eraseWidth;
    private int repairWidth;
    /**
     * True while the erase panel counts as open; repairToggled does the same for the repair panel,
     * and after any tab tap at most one of the two is true.
     */
    private boolean eraseMode;
    private boolean repairToggled;
    /**
     * Tapping the active tab again collapses or reopens its panel, while tapping the other tab
     * swaps panels. Example: with the erase panel open (eraseMode true, repairToggled false), a
     * tap on repair hides the erase panel at once. The repair panel is then shown because
     * repairToggled was false, with animate = !true || false = false, so the swap is instant.
     * Afterwards repairToggled is true and eraseMode is false.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();
            if (id == R.id.a1g)
            {
                selectEraseTab();
                setViewVisible(repairPanel, false, false);
                // The animation is skipped only when coming from an open repair panel, so a swap
                // between panels is instant while toggling the same panel slides it.
                setViewVisible(erasePanel, !eraseMode, !repairToggled || eraseMode);
                eraseMode = !eraseMode;
                repairToggled = false;
                // 1 = erase paint
                eraserView.setPaintStyle(1);
            } else if (id == R.id.a1h)
            {
                selectRepairTab();
                erasePanel.setVisibility(GONE);
                setViewVisible(erasePanel, false, false);
                setViewVisible(repairPanel, !repairToggled, !eraseMode || repairToggled);
                repairToggled = !repairToggled;
                eraseMode = false;
                // 2 = repair paint
                eraserView.setPaintStyle(2);
            } else if (id == R.id.a1i)
            {
                // Only the eraser image is reset; tab selection, panel flags and stored widths
                // stay as they are.
                eraserView.reset();
            }
        }
    };

    public EraserBarView(Context context)
    {
        super(context);
    }

    public EraserBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EraserBarView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    public void reset()
    {
        applyDefaults();
    }

    private void applyDefaults()
    {
        bindViews();
        applyTabColors(getResources().getColor(R.color.bq), getResources().getColor(R.color.f));
        eraseWidth = 30;
        repairWidth = 30;
        eraseMode = true;
        repairToggled = false;
        selectEraseTab();
    }

    /**
     * Visibility changes only when it differs from the requested state, so repeated calls do
     * nothing. Hiding with animation leaves the view visible until the out-animation ends and only
     * then sets it GONE, so the panel stays on screen while it slides away.
     */
    private void setViewVisible(final View view, boolean visible, boolean animate)
    {
        if (visible && view.getVisibility() != VISIBLE)
        {
            view.setVisibility(VISIBLE);
            if (animate)
            {
                view.startAnimation(getAnimationIn());
            }
        } else if (!visible && view.getVisibility() == VISIBLE)
        {
            if (animate)
            {
                Animation animationOut = getAnimationOut();
                // The shared out-animation gets a new listener on every animated hide, and that
                // listener hides the view passed to this call.
                animationOut.setAnimationListener(new Animation.AnimationListener()
                {
                    @Override
                    public void onAnimationStart(Animation animation)
                    {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation)
                    {
                        view.setVisibility(GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation)
                    {

                    }

                });
                view.startAnimation(animationOut);
            } else
            {
                view.setVisibility(GONE);
            }
        }
    }


    /**
     * Casts the found views and attaches listeners to them, so this needs inflation to have
     * finished. Every tab click goes to tabClickListener, and both bars report to this view, each
     * starting at 30 of 100.
     */
    private void bindViews()
    {
        eraseTab = (CustomTabButton) findViewById(R.id.a1g);
        eraseTab.setOnClickListener(tabClickListener);
        repairTab = (CustomTabButton) findViewById(R.id.a1h);
        repairTab.setOnClickListener(tabClickListener);
        resetTab = (CustomTabButton) findViewById(R.id.a1i);
        resetTab.setOnClickListener(tabClickListener);
        erasePanel = findViewById(R.id.a1c);
        eraseSizeBar = (CustomSizeSeekBar) findViewById(R.id.a1d);
        eraseSizeBar.setOnSeekBarChangeListener(this);
        eraseSizeBar.setMax(100);
        eraseSizeBar.setProgress(30);
        repairPanel = findViewById(R.id.a1e);
        repairSizeBar = (CustomSizeSeekBar) findViewById(R.id.a1f);
        repairSizeBar.setOnSeekBarChangeListener(this);
        repairSizeBar.setMax(100);
        repairSizeBar.setProgress(30);
    }

    /**
     * Pushes the stored erase width back into the erase bar, so the bar shows the last width
     * chosen for that style.
     */
    private void selectEraseTab()
    {
        eraseTab.setChecked(true);
        repairTab.setChecked(false);
        eraseSizeBar.setProgress(eraseWidth);
    }

    private void selectRepairTab()
    {
        eraseTab.setChecked(false);
        repairTab.setChecked(true);
        repairSizeBar.setProgress(repairWidth);
    }

    /**
     * The animation is loaded once and reused; reset() rewinds it so each show plays from the
     * start.
     */
    private Animation getAnimationIn()
    {
        if (animationIn == null)
        {
            animationIn = AnimationUtils.loadAnimation(getContext(), R.anim.o);
        } else
        {
            animationIn.reset();
        }
        return animationIn;
    }

    private Animation getAnimationOut()
    {
        if (animationOut == null)
        {
            animationOut = AnimationUtils.loadAnimation(getContext(), R.anim.p);
        } else
        {
            animationOut.reset();
        }
        return animationOut;
    }

    public void applyTabColors(int checked, int unChecked)
    {
        eraseTab.setImages(R.drawable.rn, R.drawable.rp);
        eraseTab.setTextColors(checked, unChecked);
        repairTab.setImages(R.drawable.rq, R.drawable.rr);
        repairTab.setTextColors(checked, unChecked);
        // The reset tab gets the checked color for both states below, so it looks the same whether
        // or not it is checked.
        resetTab.setImages(R.drawable.ro, -1);
        resetTab.setTextColors(checked, checked);
    }

    public void setEraserView(ImageEraserView eraserView)
    {
        this.eraserView = eraserView;
        // Makes this view the eraser's listener, so onStepChanged and onEraseFinished are called
        // here. Tab taps call the eraser without a null check, so it must be set first.
        this.eraserView.setEraserListener(this);
    }

    public void setSettingTopView(StickerSettingTopView settingTopView)
    {
        this.settingTopView = settingTopView;
        // resetAndShowDelayed and onStepChanged use the top view without a null check, so it must
        // be set before either runs.
        this.settingTopView.setStickerTopTabListener(this);
    }

    public void setActivity(ImageEditActivity activity)
    {
        this.activity = activity;
    }

    public void resetAndShowDelayed()
    {
        eraseWidth = 30;
        repairWidth = 30;
        eraseMode = true;
        repairToggled = false;
        // Flags and widths reset at once, but the tab and panel changes run 300 ms later from this
        // view's message queue, and the erase panel then appears without animation.
        postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                selectEraseTab();
                setViewVisible(erasePanel, true, false);
                setViewVisible(repairPanel, false, false);
            }

        }, 300);
        settingTopView.setOneStepBtnShow(false);
        settingTopView.setTwoStepBtnShow(false);
    }

    @Override
    public void onOneStepClicked()
    {
        eraserView.performOneStep();
    }

    @Override
    public void onTwoStepClicked()
    {
        eraserView.performTwoStep();
    }

    @Override
    public void onPressChanged(boolean isChecked)
    {
        eraserView.setShowSrc(isChecked);
    }

    @Override
    public void onStepChanged(int totalSteps)
    {
        // 0 hides both step buttons and disables confirm, 1 shows only the one-step button, and 2
        // or any larger count shows both. Every count other than 0 enables confirm. activity is
        // used unchecked here, so setActivity must have run.
        if (totalSteps == 0)
        {
            settingTopView.setOneStepBtnShow(false);
            settingTopView.setTwoStepBtnShow(false);
            activity.setConfirmEnabled(false);
        } else if (totalSteps == 1)
        {
            settingTopView.setOneStepBtnShow(true);
            settingTopView.setTwoStepBtnShow(false);
            activity.setConfirmEnabled(true);
        } else if (totalSteps == 2)
        {
            settingTopView.setOneStepBtnShow(true);
            settingTopView.setTwoStepBtnShow(true);
            activity.setConfirmEnabled(true);
        } else
        {
            settingTopView.setOneStepBtnShow(true);
            settingTopView.setTwoStepBtnShow(true);
            activity.setConfirmEnabled(true);
        }
    }

    @Override
    public void onEraseFinished()
    {
        // Both panels collapse and both flags clear, so the next tap on either tab reopens its
        // panel instead of closing it.
        setViewVisible(erasePanel, false, true);
        setViewVisible(repairPanel, false, true);
        eraseMode = false;
        repairToggled = false;
    }

    @Override
    public void onProgressChanged(CustomSizeSeekBar view, int progress, boolean fromUser)
    {
        // Both bars report here, so the checked tab, not the view argument, decides which width
        // the progress becomes. With neither tab checked, the value is dropped.
        if (eraseTab.isChecked())
        {
            eraseWidth = progress;
            if (eraserView != null)
            {
                eraserView.setPaintWidthErase(eraseWidth);
            }
        } else if (repairTab.isChecked())
        {
            repairWidth = progress;
            if (eraserView != null)
            {
                eraserView.setPaintWidthRepair(repairWidth);
            }
        }
    }

    @Override
    public void onStartTracking(CustomSizeSeekBar view)
    {
        if (eraserView != null)
        {
            eraserView.setDrawPaintWidthCircle(true);
        }
    }

    @Override
    public void onStopTracking(CustomSizeSeekBar view)
    {
        if (eraserView != null)
        {
            eraserView.setDrawPaintWidthCircle(false);
        }
    }

}
