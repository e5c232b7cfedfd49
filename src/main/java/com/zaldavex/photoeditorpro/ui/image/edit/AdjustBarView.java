package com.zaldavex.photoeditorpro.ui.image.edit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.ox.gpuimage.AdjustGPUImageView;
import com.ox.gpuimage.GPUImageFilter;
import com.zaldavex.photoeditorpro.R;
import com.zaldavex.photoeditorpro.ui.image.MediaEditBaseActivity;

/**
 * The photo editor's adjust tool: brightness, contrast, saturation and warmth, each 0..100 with 50
 * leaving the picture as it is. A tab opens its slider (the editor's bottom bar); the slider's
 * progress sets it on the picture view's filter. Confirming or cancelling first closes an open slider
 * (keeping or undoing its value); with none open, the tool itself ends (cancel: every value back).
 */
public class AdjustBarView extends LinearLayout implements View.OnClickListener {
    private static final int[] TABS = {R.id.adjust_brightness, R.id.adjust_contrast, R.id.adjust_saturation, R.id.adjust_warmth};

    private final MediaEditBaseActivity editor;
    private AdjustGPUImageView gpuImageView;
    private final AdjustFilter filter = new AdjustFilter();
    private int activeTab = -1;
    private int valueBeforeTab;

    public AdjustBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editor = (MediaEditBaseActivity) context;
    }

    public void setmAdjustGPUImageView(AdjustGPUImageView view) {
        gpuImageView = view;
    }

    public void init() {
        for (int id : TABS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        for (int i = 0; i < TABS.length; i++) {
            if (TABS[i] == view.getId()) {
                activeTab = i;
                valueBeforeTab = filter.values[i];
                gpuImageView.setFilter(filter);
                editor.setBarProgress(filter.values[i], 100);
            }
        }
    }

    /** The open slider's value (or the last one's). */
    public int getProgressValue() {
        return filter.values[Math.max(activeTab, 0)];
    }

    /** The open slider moved. */
    public void setProgress(int progress) {
        if (activeTab >= 0) {
            filter.values[activeTab] = progress;
            gpuImageView.setFilter(filter);
            editor.setConfirmEnabled(true);
        }
    }

    /** Confirm: closes an open slider keeping its value (true), else false (the tool is done). */
    public boolean tryApply() {
        if (activeTab < 0) {
            return false;
        }
        activeTab = -1;
        return true;
    }

    /** Cancel: closes an open slider undoing its value (true); else every value goes back and false. */
    public boolean tryConfirm() {
        if (activeTab >= 0) {
            filter.values[activeTab] = valueBeforeTab;
            gpuImageView.setFilter(filter);
            activeTab = -1;
            return true;
        }
        for (int i = 0; i < TABS.length; i++) {
            filter.values[i] = 50;
        }
        gpuImageView.setFilter(filter);
        return false;
    }

    /** Brightness, contrast, saturation and warmth on the CPU. */
    private static class AdjustFilter extends GPUImageFilter {
        final int[] values = {50, 50, 50, 50};

        @Override
        protected void filterPixels(int[] pixels, int width, int height) {
            float brightness = (values[0] - 50) * 2.55f;
            float contrast = values[1] / 50f;
            float saturation = values[2] / 50f;
            float warmth = (values[3] - 50) * 0.8f;
            for (int i = 0; i < pixels.length; i++) {
                int p = pixels[i];
                float r = (p >> 16) & 0xFF;
                float g = (p >> 8) & 0xFF;
                float b = p & 0xFF;
                float gray = 0.299f * r + 0.587f * g + 0.114f * b;
                r = gray + (r - gray) * saturation;
                g = gray + (g - gray) * saturation;
                b = gray + (b - gray) * saturation;
                r = (r - 128) * contrast + 128 + brightness + warmth;
                g = (g - 128) * contrast + 128 + brightness;
                b = (b - 128) * contrast + 128 + brightness - warmth;
                pixels[i] = (p & 0xFF000000) | (clamp(r) << 16) | (clamp(g) << 8) | clamp(b);
            }
        }

        private static int clamp(float value) {
            return Math.max(0, Math.min(255, Math.round(value)));
        }
    }
}
