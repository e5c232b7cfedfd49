package defaultpackage;

/** Stands in for ExoPlayer's constant-bitrate seek map (old API, served by no registry here): seeks by the byte rate. */
final class BitrateSeekMap implements SeekMap {
    private final long dataSize;
    private final SeekingExtractor extractor;

    BitrateSeekMap(long firstPosition, long inputLength, SeekingExtractor extractor, int frameSize, long timeUs) {
        this.dataSize = inputLength - firstPosition;
        this.extractor = extractor;
    }

    @Override
    public long getPosition(long timeUs) {
        return Math.min(extractor.usToBytes(timeUs), dataSize);
    }

    @Override
    public long findPosition(ExtractorInput input) {
        return -1;
    }

    @Override
    public SeekPoints getSeekPoints() {
        return new SeekPoints.Single(extractor.bytesToUs(dataSize));
    }
}
