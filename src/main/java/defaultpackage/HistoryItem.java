package defaultpackage;

/** A GIF sticker used before: its file on the device and its size; kept as JSON in the GIF history. */
public class HistoryItem implements ResultItem {
    private final String path;
    private final int[] size;

    public HistoryItem(String path, int[] size) {
        this.path = path;
        this.size = size;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public String getUrl() {
        return path;
    }

    @Override
    public int[] getSize() {
        return size;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof HistoryItem && path.equals(((HistoryItem) other).path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
