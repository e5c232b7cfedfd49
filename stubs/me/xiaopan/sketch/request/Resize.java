package me.xiaopan.sketch.request;

import android.widget.ImageView;

/**
 * Stands in for me.xiaopan.sketch.request.Resize (the Sketch image library's resize request, served
 * by no registry), its members as they are called: Pk() and Jn() are the width and height, dc() the
 * scale type and zA() the mode.
 */
public abstract class Resize {
    public abstract int Pk();

    public abstract int Jn();

    public abstract ImageView.ScaleType dc();

    public abstract Mode zA();

    /** EXACTLY_SAME: the result has the resize's very size. */
    public enum Mode {
        EXACTLY_SAME
    }
}
