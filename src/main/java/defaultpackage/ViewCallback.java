package defaultpackage;

/** Hears that a preview page was handed no small bitmap to show while its picture loads. */
public interface ViewCallback {
    void onMiniBitmapMissing();
}
