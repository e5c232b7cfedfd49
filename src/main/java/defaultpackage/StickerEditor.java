package defaultpackage;

import com.zaldavex.photoeditorpro.ui.image.emoji.CanvasEditEmojiView;

/**
 * A sticker canvas as the sticker settings panel edits its selected picture sticker: colour (hue,
 * saturation, opacity, hardness) with undo steps, and painting parts of it away or back with a brush;
 * the edits are kept (applied) or dropped (cancelled) together.
 */
public interface StickerEditor {
    StickerItem getCurrentBean();

    void setStickerEditSettingListener(CanvasEditEmojiView.StickerEditListener listener);

    /** Whether a touch paints the sticker (else it does nothing while editing). */
    void setCanPaint(boolean canPaint);

    void applySettings();

    void cancelSettings();

    void setHue(float hue);

    void setSaturation(float saturation);

    void setOpacity(float opacity);

    void setHardness(float hardness);

    void saveColorAdjustStep();

    void undoColorAdjust();

    void resetColorAdjust();

    /** 0 paints the sticker back, 1 erases it. */
    void setPaintMode(int mode);

    /** 0 a hard brush, 1 a soft one. */
    void setPaintStyle(int style);

    /** The brush's size, 0..100. */
    void setPaintWidth(int width);

    void setDrawPaintWidthCircle(boolean draw);

    void undoPaint();

    void resetPaint();

    /** Shows the sticker as it was before the edits while pressed. */
    void setShowSrc(boolean showSource);
}
