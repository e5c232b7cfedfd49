package defaultpackage;

/** Stands in for ExoPlayer's BandwidthMeter (old API, served by no registry here): the estimated bandwidth. */
public interface BandwidthMeter {
    /** Bits per second, or -1 when there is no estimate yet. */
    long getBitrateEstimate();
}
