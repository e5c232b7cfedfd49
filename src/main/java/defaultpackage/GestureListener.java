package defaultpackage;

/** Told of the gestures a TouchHandler recognises. */
public interface GestureListener {
}
