package defaultpackage;

/** Stands in for ExoPlayer's seek points (old API, served by no registry here): where a stream can be sought. */
public abstract class SeekPoints {
    /** A stream that plays from its start only, and its duration. */
    public static final class Single extends SeekPoints {
        public Single(long durationUs) {
        }
    }
}
