package defaultpackage;

/**
 * Selects the first track whose bitrate fits into the estimated available bandwidth.
 */
public class AdaptiveTrackSelection extends BaseTrackSelection {

    /**
     * Factory for {@link AdaptiveTrackSelection} instances.
     */
    public static final class Factory implements TrackSelection.Factory {

        /**
         * Durations are held in milliseconds here; the selection converts them to microseconds
         * when it is built.
         */
        private final BandwidthMeter bandwidthMeter;
        private final int maxInitialBitrate;
        private final int minDurationToRetainMs;
        private final int maxDurationForQualityDecreaseMs;
        private final int minDurationForQualityIncreaseMs;
        private final float bandwidthFraction;

        /**
         * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
         */
        public Factory(BandwidthMeter bandwidthMeter) {
            // Defaults: 800000 assumed bitrate with no estimate, durations of 10000, 25000 and
            // 25000 ms, and 75% of the measured bandwidth treated as usable.
            this(bandwidthMeter, 800000, 10000,
                    25000, 25000,
                    0.75f);
        }

        /**
         * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
         * @param maxInitialBitrate The bitrate that is assumed when a bandwidth estimate is unavailable.
         * @param bandwidthFraction The fraction of the estimated bandwidth that the selection
         *     considers available for use.
         */
        public Factory(BandwidthMeter bandwidthMeter, int maxInitialBitrate,
                       int minDurationToRetainAfterDiscardMs, int maxDurationForQualityDecreaseMs,
                       int minDurationForQualityIncreaseMs, float bandwidthFraction) {
            this.bandwidthMeter = bandwidthMeter;
            this.maxInitialBitrate = maxInitialBitrate;
            this.minDurationToRetainMs = minDurationToRetainAfterDiscardMs;
            this.maxDurationForQualityDecreaseMs = maxDurationForQualityDecreaseMs;
            this.minDurationForQualityIncreaseMs = minDurationForQualityIncreaseMs;
            this.bandwidthFraction = bandwidthFraction;
        }


        @Override
        public TrackSelection createTrackSelection(TrackGroup group, int[] tracks) {
            // Delegates so both entry points build selections with identical parameters.
            return buildSelection(group, tracks);
        }

        /**
         * Creates an adaptive track selection for the provided track group with the specified tracks.
         *
         * @param group The {@link TrackGroup}.
         * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
         * @return The created adaptive track selection.
         */
        public AdaptiveTrackSelection buildSelection(TrackGroup group, int... tracks) {
            return new AdaptiveTrackSelection(group, tracks, bandwidthMeter, maxInitialBitrate,
                    minDurationToRetainMs, maxDurationForQualityDecreaseMs, minDurationForQualityIncreaseMs,
                    bandwidthFraction);
        }

    }

    private final BandwidthMeter bandwidthMeter;
    private final int initialBitrate;
    private final long minDurationToRetainUs;
    private final long maxDurationForQualityDecreaseUs;
    private final long minDurationForQualityIncreaseUs;
    private final float bandwidthFraction;
    private int selectedIndex;
    private int selectionReason;


    /**
     * @param group The {@link TrackGroup}.
     * @param tracks The indices of the selected tracks within the {@link TrackGroup}.
     * @param bandwidthMeter Provides an estimate of the currently available bandwidth.
     * @param initialBitrate The bitrate that is assumed when a bandwidth estimate is unavailable.
     * @param bandwidthFraction The fraction of the estimated bandwidth that the selection
     *     considers available for use.
     */
    public AdaptiveTrackSelection(TrackGroup group, int[] tracks,
                                  BandwidthMeter bandwidthMeter, int initialBitrate, long minDurationToRetainMs,
                                  long maxDurationForQualityDecreaseMs, long minDurationForQualityIncreaseMs,
                                  float bandwidthFraction) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
        this.initialBitrate = initialBitrate;
        // Milliseconds to microseconds, e.g. 10000 ms becomes 10,000,000 us; the 1000L factor
        // keeps the product in long arithmetic.
        this.minDurationToRetainUs = minDurationToRetainMs * 1000L;
        this.maxDurationForQualityDecreaseUs = maxDurationForQualityDecreaseMs * 1000L;
        this.minDurationForQualityIncreaseUs = minDurationForQualityIncreaseMs * 1000L;
        this.bandwidthFraction = bandwidthFraction;

        // Long.MIN_VALUE makes the first choice ignore the blacklist and use only the current
        // bandwidth estimate.
        selectedIndex = determineIdealIndex(Long.MIN_VALUE);
        selectionReason = 1;
    }

    // Returns the first usable track whose bitrate fits the allocatable bitrate,
    // otherwise the last usable one. Long.MIN_VALUE skips the blacklist check.
    private int determineIdealIndex(long nowMs) {
        long effectiveBitrate = bandwidthMeter.getBitrateEstimate();
        // -1 means no estimate, and then initialBitrate is used without the fraction; e.g. an
        // estimate of 2,000,000 with fraction 0.75 allows 1,500,000.
        long allocatableBitrate = effectiveBitrate == -1L ? initialBitrate
                : (long) (effectiveBitrate * bandwidthFraction);
        // Stays 0 if every track is blacklisted, so index 0 is returned even then.
        int lowestBitrateNonBlacklistedIndex = 0;
        for (int i = 0; i < length; i++) {
            if (nowMs == Long.MIN_VALUE || !isBlacklisted(i, nowMs)) {
                Format format = getFormat(i);
                if (format.bitrate <= allocatableBitrate) {
                    return i;
                } else {
                    // Overwritten on each too-high usable track, so the last one visited wins when
                    // none fits.
                    lowestBitrateNonBlacklistedIndex = i;
                }
            }
        }
        return lowestBitrateNonBlacklistedIndex;
    }
}
