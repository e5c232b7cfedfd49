package me.xiaopan.sketch.request;

/**
 * Stands in for me.xiaopan.sketch.request.CancelCause (the Sketch image library's cancel reasons,
 * served by no registry): the one reason the app gives when it cancels a load itself.
 */
public enum CancelCause {
    BE_CANCELLED
}
