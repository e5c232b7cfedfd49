package defaultpackage;

import java.io.IOException;

/** Stands in for ExoPlayer's ExtractorInput (old API, served by no registry here): the stream an extractor reads. */
public interface ExtractorInput {
    void skipFully(int length) throws IOException, InterruptedException;

    long getPosition();

    /** The stream's length, or -1 when it is not known. */
    long getLength();
}
