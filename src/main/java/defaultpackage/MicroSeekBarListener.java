package defaultpackage;

import com.zaldavex.photoeditorpro.ui.image.edit.MicroSeekBar;

/** Hears the fine-rotation dial: its value in degrees as it turns, and the start and end of a drag. */
public interface MicroSeekBarListener {
    void onProgressChanged(MicroSeekBar seekBar, float progress, boolean fromUser);

    void onStartTrackingTouch(MicroSeekBar seekBar);

    void onStopTrackingTouch(MicroSeekBar seekBar);
}
