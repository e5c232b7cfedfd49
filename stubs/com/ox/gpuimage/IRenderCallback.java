package com.ox.gpuimage;

import android.graphics.SurfaceTexture;

/**
 * Stands in for com.ox.gpuimage.IRenderCallback (the maker's OpenGL filter library, served by no
 * registry): hears that the renderer made the surface texture a video decoder draws into, and each
 * frame that arrives on it (its presentation time).
 */
public interface IRenderCallback {
    void onSurfaceTextureCreated(SurfaceTexture surfaceTexture);

    void onFrameAvaliable(long pts);
}
