package defaultpackage;

/**
 * Posted on the event bus about a sticker pack: type 1 its install state changed, 2 open it (at a
 * sticker position), 3 show its lock state again.
 */
public class StickerEvent {
    public int type;
    public String packageName;
    public int position;
    /** The title of the GIF pack to open (type 2), if it is one. */
    public String gifTitle;

    public StickerEvent(int type, String packageName) {
        this(type, packageName, -1);
    }

    public StickerEvent(int type, String packageName, int position) {
        this.type = type;
        this.packageName = packageName;
        this.position = position;
    }
}
