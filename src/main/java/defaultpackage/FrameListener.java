package defaultpackage;

/** Hears the frame bar: whether its list of frames takes taps. */
public interface FrameListener {
    void setListEnabled(boolean isEnabled);
}
