package defaultpackage;

/**
 * Hears the photo editor's sticker and text canvases: whether there is anything to confirm, a touch
 * going down, an item turned, scaled, selected or removed, and the selected text's style (colour,
 * style, words; nothing when no text is selected).
 */
public interface CanvasEditListener {
    void onOperateStateChanged(boolean enabled);

    void onScaleChanged(float scale);

    void onTouchDown(float scale);

    void onRotateChanged(float degrees);

    void onTextInfo(Object... values);

    void onItemSelected(StickerItem item);

    void onItemRemoved(StickerItem item);
}
