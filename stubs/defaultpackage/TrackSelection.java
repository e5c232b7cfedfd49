package defaultpackage;

/** Stands in for ExoPlayer's TrackSelection (old API, served by no registry here): tracks chosen from a group. */
public interface TrackSelection {
    /** Makes a selection of the given tracks of a group. */
    interface Factory {
        TrackSelection createTrackSelection(TrackGroup group, int... tracks);
    }
}
