package com.zaldavex.photoeditorpro.ui.collage;

import android.content.Context;
import android.util.AttributeSet;

import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;

/** The collage bars' seek bar (a free-style border's width). */
public class CollageSeekBar extends CustomNumSeekBar {
    public CollageSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
