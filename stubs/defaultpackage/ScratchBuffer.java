package defaultpackage;

/**
 * Stands in for ExoPlayer's frame reader (old API, served by no registry here): reads a stream's
 * next frame into its buffer. No decoder is rebuilt, so it finds none.
 */
public final class ScratchBuffer {
    private final SampleBuffer buffer = new SampleBuffer();
    private final FrameHeader frame = new FrameHeader();

    public boolean readNext(ExtractorInput input) {
        return false;
    }

    public SampleBuffer getBuffer() {
        return buffer;
    }

    public FrameHeader getFrame() {
        return frame;
    }

    public void reset() {
    }

    public void clear() {
    }
}
