package defaultpackage;

/** Stands in for ExoPlayer's ParsableByteArray (old API, served by no registry here): a sample's bytes; none here. */
public final class SampleBuffer {
    public int bytesLeft() {
        return 0;
    }
}
