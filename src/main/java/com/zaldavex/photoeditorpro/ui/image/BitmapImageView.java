package com.zaldavex.photoeditorpro.ui.image;

import android.content.Context;

/**
 * A preview page of a picture shown whole: the tiled page's views, the display view showing the picture (or,
 * when it can't be read, a placeholder and a label in the display layout); a GIF plays in the picture view.
 */
public class BitmapImageView extends TiledBitmapView {
    public BitmapImageView(Context context) {
        super(context);
    }
}
