package defaultpackage;

/** A screen that answers which camera keys (capture types) it takes. */
public interface CameraKeyHandler {
    boolean isCameraKey(int keyCode);
}
