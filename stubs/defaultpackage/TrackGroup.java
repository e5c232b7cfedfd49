package defaultpackage;

/** Stands in for ExoPlayer's TrackGroup (old API, served by no registry here): the formats of a group of tracks. */
public class TrackGroup {
    private final Format[] formats;

    public TrackGroup(Format... formats) {
        this.formats = formats;
    }

    public Format getFormat(int index) {
        return formats[index];
    }
}
