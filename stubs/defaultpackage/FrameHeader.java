package defaultpackage;

/** Stands in for ExoPlayer's frame header (old API, served by no registry here): a frame's sizes and time. */
public final class FrameHeader {
    public int frameSize;
    public int headerLength;
    public long timestamp;
}
