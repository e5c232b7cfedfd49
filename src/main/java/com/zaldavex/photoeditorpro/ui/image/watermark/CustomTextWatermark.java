package com.zaldavex.photoeditorpro.ui.image.watermark;

/** A watermark of the user's own text (the editors count its use apart from the app's watermarks). */
public class CustomTextWatermark extends Watermark {
    public CustomTextWatermark(int id, int demoResId) {
        super(id, demoResId);
    }
}
