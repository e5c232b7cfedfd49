package defaultpackage;

import android.graphics.PorterDuff;

import java.util.ArrayList;
import java.util.List;

/** A way the mixer blends its second photo into the first: 1 normal, 2 multiply, 3 screen, 4 overlay, 5 darken, 6 lighten, 7 add. */
public class MixerMode {
    private static final PorterDuff.Mode[] BLENDS = {null, PorterDuff.Mode.MULTIPLY, PorterDuff.Mode.SCREEN,
            PorterDuff.Mode.OVERLAY, PorterDuff.Mode.DARKEN, PorterDuff.Mode.LIGHTEN, PorterDuff.Mode.ADD};

    private final int modeId;

    public MixerMode(int modeId) {
        this.modeId = modeId;
    }

    public int getModeId() {
        return modeId;
    }

    /** The blend of the mode with this id (null: drawn over as it is). */
    public static PorterDuff.Mode blendOf(int modeId) {
        return BLENDS[modeId - 1];
    }

    public static List<MixerMode> getDefaultModes() {
        List<MixerMode> modes = new ArrayList<MixerMode>();
        for (int id = 1; id <= BLENDS.length; id++) {
            modes.add(new MixerMode(id));
        }
        return modes;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof MixerMode && ((MixerMode) other).modeId == modeId;
    }

    @Override
    public int hashCode() {
        return modeId;
    }
}
