package defaultpackage;

/** A blank gap in a list, of the given height in pixels (0: the list's own gap). */
public class SpacerItem implements ListItem<Integer> {
    private final int height;

    public SpacerItem(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }
}
