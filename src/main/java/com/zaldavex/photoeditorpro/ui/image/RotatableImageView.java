package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import defaultpackage.PhotoViewer;

import java.io.IOException;

import pl.droidsonroids.gif.GifDrawable;

/** A preview page's picture view: shows a GIF file or a tiled picture, and tells a listener of taps. */
public class RotatableImageView extends ImageView {
    private final PhotoViewer viewer = new PhotoViewer(this);

    public RotatableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnViewTapListener(PhotoViewer.OnViewTapListener listener) {
        viewer.setOnViewTapListener(listener);
    }

    /**
     * Shows the GIF file at path, playing; false when it is no GIF that can be read, or when the GIF decoder's
     * native library is not there for this device's processor.
     */
    public boolean setImagePath(String path) {
        try {
            setImageDrawable(new GifDrawable(path));
            return true;
        } catch (IOException | LinkageError e) {
            return false;
        }
    }
}
