/*
 * Declares the hooks an image-editing activity supplies on top of XActivity and camera-key
 * handling: bottom bar confirm state, visibility, name and progress, plus setting a filter on the
 * GPU preview and re-rendering it.
 */
package com.zaldavex.photoeditorpro.ui.image;

import com.ox.gpuimage.GPUImageFilter;
import com.zaldavex.photoeditorpro.app.XActivity;

import defaultpackage.CameraKeyHandler;

public abstract class MediaEditBaseActivity extends XActivity implements CameraKeyHandler {
    public abstract void setConfirmEnabled(boolean enabled);

    public abstract void setBottomBarState(boolean hide, int barType );

    public abstract void setBarName(String name);

    public abstract void setBarProgress(int progress, int maxValue);

    public abstract int getProgress();

    public abstract void applyFilter(GPUImageFilter filter);

    public abstract void refreshPreview();


}
