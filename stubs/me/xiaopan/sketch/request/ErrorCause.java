package me.xiaopan.sketch.request;

/**
 * Stands in for me.xiaopan.sketch.request.ErrorCause (the Sketch image library's failure reasons,
 * served by no registry): the one reason the Glide-backed SketchImageView reports.
 */
public enum ErrorCause {
    LOAD_FAILED
}
