package defaultpackage;

/**
 * Stands in for the video player's settings (the maker's playback library, served by no registry):
 * the callers take the defaults, which the stand-in player needs none of.
 */
public class PlayerConfig {
}
