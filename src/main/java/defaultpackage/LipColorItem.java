package defaultpackage;

/** A lipstick colour and how it goes on: mode 0 matte (multiplied into the lips), 1 sheer (laid over them lightly). */
public class LipColorItem extends ColorItem {
    private final int mode;

    public LipColorItem(int color, int mode) {
        super(color);
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
