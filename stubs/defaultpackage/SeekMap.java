package defaultpackage;

import java.io.IOException;

/** Stands in for ExoPlayer's SeekMap (old API, served by no registry here): where in a stream a time is. */
public interface SeekMap {
    long getPosition(long timeUs);

    /** A position to seek the input to, -1 to read on, or below -1 for the bytes already read. */
    long findPosition(ExtractorInput input) throws IOException, InterruptedException;

    SeekPoints getSeekPoints();
}
