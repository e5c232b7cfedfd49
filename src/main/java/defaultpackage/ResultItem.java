package defaultpackage;

/** A GIF of the GIF sticker bar: a served one (type 1, its URL) or one used before (type 2, its file), and its size. */
public interface ResultItem {
    int getType();

    String getUrl();

    /** Width and height in pixels. */
    int[] getSize();
}
