package com.zaldavex.photoeditorpro.widget;

import android.graphics.Matrix;

/**
 * How a video is fitted into a TextureView: the transform that shows it at its own aspect ratio
 * (a TextureView stretches it to the view's size otherwise).
 */
public class ScaleManager {

    public enum ScaleType {
        /** The whole video, as large as fits, centred. */
        FIT_CENTER
    }

    /** The TextureView transform that shows a videoWidth x videoHeight video in the view as type says. */
    public static Matrix getMatrix(ScaleType type, int viewWidth, int viewHeight, int videoWidth, int videoHeight) {
        Matrix matrix = new Matrix();
        if (viewWidth <= 0 || viewHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return matrix;
        }
        float scale = Math.min((float) viewWidth / videoWidth, (float) viewHeight / videoHeight);
        float scaleX = videoWidth * scale / viewWidth;
        float scaleY = videoHeight * scale / viewHeight;
        matrix.setScale(scaleX, scaleY, viewWidth / 2f, viewHeight / 2f);
        return matrix;
    }
}
