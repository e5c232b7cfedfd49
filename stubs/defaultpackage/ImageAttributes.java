package defaultpackage;

/**
 * Stands in for the Sketch image library's image attributes (me.xiaopan.sketch.decode.ImageAttrs,
 * served by no registry), handed to ImageDisplayListener.onCompleted. The app reads none of them.
 */
public class ImageAttributes {
}
