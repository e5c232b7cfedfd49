package defaultpackage;

/** Hears that the sticker packs were (re)loaded. */
public interface StickerManagerListener {
    void onStickersLoaded();
}
