package me.xiaopan.sketch.request;

/**
 * Stands in for me.xiaopan.sketch.request.CancelCause (the Sketch image library's cancel reasons,
 * served by no registry). The Glide-backed SketchImageView reports no cancels, so it has no values.
 */
public enum CancelCause {
}
