package defaultpackage;

/** Hears how many brush strokes a beauty brush view holds. */
public interface StrokeChangeListener {
    void onStrokeCountChanged(int count);
}
