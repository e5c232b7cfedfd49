package defaultpackage;

import com.google.android.exoplayer2.Format;

/** Stands in for ExoPlayer's TrackOutput (old API, served by no registry here): takes a track's format and samples. */
public interface TrackOutput {
    void format(Format format);

    void sampleData(SampleBuffer data, int length);

    void sampleMetadata(long timeUs, int flags, int size, int offset, byte[] encryptionKey);
}
