package defaultpackage;

/** The sticker panel's shared state: which kind of editor opened it (1 a picture's, 2 a video's). */
public class StickerState {
    public static int sourceType;
}
