package me.xiaopan.sketch.request;

/**
 * Stands in for me.xiaopan.sketch.request.DisplayOptions (the Sketch image library's display
 * options, served by no registry): whether a SketchImageView plays GIFs or shows their first frame.
 */
public class DisplayOptions {
    private boolean decodeGifImage;

    public boolean isDecodeGifImage() {
        return decodeGifImage;
    }

    public void setDecodeGifImage(boolean decodeGifImage) {
        this.decodeGifImage = decodeGifImage;
    }
}
