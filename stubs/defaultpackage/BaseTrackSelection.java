package defaultpackage;

/**
 * Stands in for ExoPlayer's BaseTrackSelection (old API, served by no registry here): the chosen
 * tracks of a group and their formats. Nothing blacklists a track here.
 */
public abstract class BaseTrackSelection implements TrackSelection {
    protected final int length;
    private final TrackGroup group;
    private final int[] tracks;

    public BaseTrackSelection(TrackGroup group, int... tracks) {
        this.group = group;
        this.tracks = tracks;
        this.length = tracks.length;
    }

    public final Format getFormat(int index) {
        return group.getFormat(tracks[index]);
    }

    protected final boolean isBlacklisted(int index, long nowMs) {
        return false;
    }
}
