/*
 * Callback contract for a CustomNumSeekBar: progress changes, with a flag for user-made changes,
 * and the start and stop of tracking.
 */
package defaultpackage;

import com.zaldavex.photoeditorpro.widget.CustomNumSeekBar;

public interface  CustomNumSeekBarListener {
    void onProgressChanged(final CustomNumSeekBar numSeekBar, int progress, final boolean fromUser);
    void onStartTracking(CustomNumSeekBar customNumSeekBar);
    void onStopTracking(CustomNumSeekBar customNumSeekBar);
}
