package defaultpackage;

/**
 * Stands in for ExoPlayer's Format as AdaptiveTrackSelection names it, unqualified (its imports
 * were lost; the old API is served by no registry here): a track's format and its bitrate.
 */
public class Format {
    public int bitrate;
}
