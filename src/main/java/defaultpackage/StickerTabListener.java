package defaultpackage;

import com.zaldavex.photoeditorpro.ui.image.hair.CustomSizeSeekBar;

/** Hears a CustomSizeSeekBar: its progress as it changes, and the start and end of a drag. */
public interface StickerTabListener {
    void onProgressChanged(CustomSizeSeekBar seekBar, int progress, boolean fromUser);

    void onStartTracking(CustomSizeSeekBar seekBar);

    void onStopTracking(CustomSizeSeekBar seekBar);
}
