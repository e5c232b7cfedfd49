/*
 * Controls two mutually exclusive blur modes on an AdjustGPUImageView: selective (radial) and
 * tilt-shift (linear). Each mode keeps its own 0–100 slider value, which scaleToRange maps to a
 * blur size of 1–3. The tab clicks, setVisibility(VISIBLE) and setBlurValue push the active mode's
 * value to both the GPU view and the activity's bar. The class is also the GPUImage blur event
 * listener and moves, shows or hides the radial and linear tip overlays. The context must be an
 * ImageEditActivity, and setmAdjustGPUImageView and setBlurTips must run before initialize or any
 * visibility change.
 */
package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ox.component.utils.thread.ThreadPool;
import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.GPUImage;
import com.ox.gpuimage.GPUImageFilter;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.CustomTabCheckBg;
import com.zaldavex.photoeditorpro.ui.image.ImageEditActivity;
import com.zaldavex.photoeditorpro.ui.main.camera.LinearBlurTipView;
import com.zaldavex.photoeditorpro.ui.main.camera.RadialBlurTipView;

public class TileShiftBarView extends LinearLayout implements View.OnClickListener,
        GPUImage.OnBlurEventListener {

    private RadialBlurTipView radialBlurTip;
    private LinearBlurTipView linearBlurTip;

    private GPUImageFilter blurFilter;
    private AdjustGPUImageView gpuImageView;
    private ImageEditActivity editActivity;
    private CustomTabCheckBg selectiveBlurTab;
    private CustomTabCheckBg tiltShiftTab;

    /**
     * Decides which value setBlurValue updates; reset does not change it, so the mode is restored
     * the next time the bar is shown.
     */
    private boolean selectiveMode = true;
    /**
     * Slider positions on a 0–100 scale, one per mode, both starting at the midpoint.
     */
    private int selectiveBlurValue = 50;
    private int tiltShiftValue = 50;

    /**
     * Stamped on each tab click and read by onDismissBlurEffect for its 100 ms window.
     */
    private long lastClickTime = 0;

    public TileShiftBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast fails with ClassCastException if the view is inflated under any other context.
        editActivity = (ImageEditActivity) context;
    }

    public TileShiftBarView(Context context) {
        this(context, null);
    }

    public void setmAdjustGPUImageView(AdjustGPUImageView mAdjustGPUImageView) {
        this.gpuImageView = mAdjustGPUImageView;
        // Registering here is what routes the blur callbacks below to this bar.
        this.gpuImageView.getGPUImage().setOnBlurEventListener(this);
    }

    public void setBlurTips(RadialBlurTipView radialBlurTip, LinearBlurTipView linearBlurTip) {
        this.radialBlurTip = radialBlurTip;
        this.linearBlurTip = linearBlurTip;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Always starts in selective mode, so the bar shows selectiveBlurValue; gpuImageView must
     * already be set.
     */
    public void initialize() {
        blurFilter = new GPUImageFilter();
        selectiveBlurTab = (CustomTabCheckBg) findViewById(R.id.a2j);
        tiltShiftTab = (CustomTabCheckBg) findViewById(R.id.a2k);
        selectiveBlurTab.setOnClickListener(this);
        tiltShiftTab.setOnClickListener(this);
        selectiveMode = true;
        gpuImageView.setSelectiveBlurEnable(true);
        gpuImageView.setTiltShiftEnable(false);
        if (selectiveMode) {
            editActivity.setBarValue(selectiveBlurValue);
        } else {
            editActivity.setBarValue(tiltShiftValue);
        }
        applyBackground();
        updateTabs();
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        lastClickTime = System.currentTimeMillis();
        if (vid == R.id.a2j) { // 选择性模糊
            selectiveMode = true;
            // Flags are flipped only when the mode is not already on, but the stored size is
            // re-applied and re-rendered on every click.
            if (!gpuImageView.isSelectiveBlurEnable()) {
                gpuImageView.setTiltShiftEnable(false);
                gpuImageView.setSelectiveBlurEnable(true);

            }
            updateTabs();
            editActivity.setBarValue(selectiveBlurValue);
            gpuImageView.setSelectiveBlurSize(scaleToRange(selectiveBlurValue, 1, 3));
            gpuImageView.requestRender();
        } else if (vid == R.id.a2k) { //tile shift
            selectiveMode = false;
            if (!gpuImageView.isTiltShiftEnable()) {
                gpuImageView.setSelectiveBlurEnable(false);
                gpuImageView.setTiltShiftEnable(true);

            }
            updateTabs();
            editActivity.setBarValue(tiltShiftValue);
            gpuImageView.setTiltShiftBlurSize(scaleToRange(tiltShiftValue, 1, 3));
            gpuImageView.requestRender();
        }

    }

    /**
     * Tab check states mirror the GPU view's enable flags rather than selectiveMode, so after
     * reset both tabs appear unchecked.
     */
    private void updateTabs() {
        if (gpuImageView.isSelectiveBlurEnable()) {
            selectiveBlurTab.setChecked(true);
        } else {
            selectiveBlurTab.setChecked(false);
        }
        if (gpuImageView.isTiltShiftEnable()) {
            tiltShiftTab.setChecked(true);
        } else {
            tiltShiftTab.setChecked(false);
        }
    }

    /**
     * Both blur modes are switched off while selectiveMode is kept, so setVisibility(VISIBLE)
     * later re-enables that mode with the value of 50.
     */
    public void reset() {
        selectiveBlurValue = 50;
        tiltShiftValue = 50;
        gpuImageView.setSelectiveBlurSize(scaleToRange(selectiveBlurValue, 1, 3));
        gpuImageView.setTiltShiftBlurSize(scaleToRange(tiltShiftValue, 1, 3));
        if (selectiveMode) {
            editActivity.setBarValue(selectiveBlurValue);
        } else {
            editActivity.setBarValue(tiltShiftValue);
        }
        gpuImageView.setSelectiveBlurEnable(false);
        gpuImageView.setTiltShiftEnable(false);
        updateTabs();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            radialBlurTip.setVisibility(View.VISIBLE);
            if (gpuImageView != null) {
                // Installs the plain GPUImageFilter created in initialize, so the blur passes are
                // the only effect while this bar is shown.
                gpuImageView.setFilter(blurFilter);
            }
            if (selectiveMode) {
                gpuImageView.setSelectiveBlurEnable(true);
                gpuImageView.setTiltShiftEnable(false);
                updateTabs();
                editActivity.setBarValue(selectiveBlurValue);
                gpuImageView.setSelectiveBlurSize(scaleToRange(selectiveBlurValue, 1, 3));
                gpuImageView.requestRender();
            } else {
                gpuImageView.setSelectiveBlurEnable(false);
                gpuImageView.setTiltShiftEnable(true);
                updateTabs();
                editActivity.setBarValue(tiltShiftValue);
                gpuImageView.setTiltShiftBlurSize(scaleToRange(tiltShiftValue, 1, 3));
                gpuImageView.requestRender();
            }

        } else { // 务必想要清除tips 显示状态
            // Both tips are hidden when the bar is hidden so that no overlay stays on screen.
            radialBlurTip.setVisibility(View.INVISIBLE);
            linearBlurTip.setVisibility(View.INVISIBLE);
        }
    }

    private void applyBackground() {
        setBackgroundResource(R.drawable.de);
    }

    /**
     * The seekbar position goes only to the active mode, for example 50 sets size scaleToRange(50,
     * 1, 3) = 2.0 on the current blur.
     */
    public void setBlurValue(int seekbarValue) {
        if (selectiveMode) {
            selectiveBlurValue = seekbarValue;
            gpuImageView.setSelectiveBlurSize(scaleToRange(selectiveBlurValue, 1, 3));
            gpuImageView.requestRender();
        } else {
            tiltShiftValue = seekbarValue;
            gpuImageView.setTiltShiftBlurSize(scaleToRange(tiltShiftValue, 1, 3));
            gpuImageView.requestRender();
        }
    }

    /**
     * Linear map of a 0–100 value onto [min, max] with no clamping, for example (3 - 1) * 25 / 100
     * + 1 = 1.5.
     */
    protected float scaleToRange(int value, float min, float max) {
        return (max - min) * value / 100f + min;
    }

    @Override
    public void onShowLinearBlurEffect(final float centerX, final float centerY, final float screenW, final float radius) {
        radialBlurTip.setVisibility(INVISIBLE); //注意先隐藏
        linearBlurTip.setVisibility(VISIBLE);
        linearBlurTip.setGeometry(centerX, centerY, screenW, radius);

    }


    @Override
    public void onShowBlurEffect(final float centerX, final float centerY, final float radius) {

        // View changes are posted through ThreadPool.runUITask, as in the callbacks below.
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                radialBlurTip.setVisibility(VISIBLE);
                linearBlurTip.setVisibility(INVISIBLE);
                radialBlurTip.setCircle(centerX, centerY, radius);
            }
        });


    }

    @Override
    public void onDismissBlurEffect() {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                // Within 100 ms of a tab click, only the inactive mode's tip is hidden, chosen by
                // whether tilt-shift is enabled; after that both are hidden.
                if (System.currentTimeMillis() - lastClickTime < 100) { // 刚切换模式时只隐藏另一种模式的提示
                    if (!gpuImageView.isTiltShiftEnable()) {
                        linearBlurTip.setVisibility(INVISIBLE);
                    } else {
                        radialBlurTip.setVisibility(INVISIBLE);
                    }
                } else {
                    linearBlurTip.setVisibility(INVISIBLE);
                    radialBlurTip.setVisibility(INVISIBLE);
                }
            }
        });

    }

    @Override
    public void updateBlurExcludeCircleRadiu(final float centerX, final float centerY, final float radius) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                // Moves and resizes the existing radial tip without changing its visibility.
                radialBlurTip.updateCircle(centerX, centerY, radius);
            }
        });

    }

    @Override
    public void updateLinearBlurExclude(final float centerX, final float centerY, final float screenW, final float radius) {
        ThreadPool.runUITask(new Runnable() {
            @Override
            public void run() {
                // Moves the existing linear tip without changing its visibility.
                linearBlurTip.applyGeometry(centerX, centerY, screenW, radius);
            }
        });

    }
}
