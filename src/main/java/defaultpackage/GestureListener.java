package defaultpackage;

/** Told of the swipes a GestureHandler recognises; each answers whether it used the swipe. */
public interface GestureListener {
    boolean onSwipeUp();

    boolean onSwipeDown();

    boolean onSwipeLeft();

    boolean onSwipeRight();
}
