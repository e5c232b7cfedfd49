/*
 * Abstract extractor driven by a state field. State 0 scans frames while searchStep returns true,
 * then emits the format and picks a seek map. State 1 skips to the remembered start. State 2 reads
 * samples and emits the one that reaches the seek target. State 3 ends input. Byte counts convert
 * to time through a fixed rate.
 */
package defaultpackage;

import com.google.android.exoplayer2.Format;

import java.io.IOException;

abstract class SeekingExtractor {
    private int state;
    private ExtractorOutput extractorOutput;
    private TrackOutput trackOutput;
    private ScratchBuffer scratchBuffer;
    private long startPosition;
    private boolean formatOutputted;
    private int bitrate;
    private boolean seekMapOutputted;
    private SeekState pendingState;
    private SeekMap seekMap;
    private long bytesAhead;
    private long targetPosition;
    private long currentBytes;

    void init(ExtractorOutput output, TrackOutput track) {
        this.extractorOutput = output;
        this.trackOutput = track;
        this.scratchBuffer = new ScratchBuffer();
        reset(true);
    }

    protected void reset(boolean init) {
        // A full reset rescans from offset 0. A partial reset keeps startPosition and the seek map
        // and only skips back to the start.
        if (init) {
            this.pendingState = new SeekState();
            this.startPosition = 0;
            this.state = 0;
        } else {
            this.state = 1;
        }
        this.targetPosition = -1;
        this.currentBytes = 0;
    }

    final void seek(long offset, long timeUs) {
        this.scratchBuffer.reset();
        // A seek to offset 0 rescans only if no seek map has been published. Other offsets set a
        // byte target from the seek map and go to reading, but only once scanning has finished.
        if (offset == 0) {
            reset(!this.seekMapOutputted);
        } else if (this.state != 0) {
            this.targetPosition = this.seekMap.getPosition(timeUs);
            this.state = 2;
        }
    }

    /**
     * Returns 0 to continue, 1 when position holds a byte offset to seek to, and -1 at end of
     * input. Calling again after -1 throws, because state 3 has no case.
     */
    final int read(ExtractorInput input, PositionHolder position) throws IOException, InterruptedException {
        switch (this.state) {
            case 0:
                return prepareSeekMap(input);
            case 1:
                input.skipFully(((int) this.startPosition));
                this.state = 2;
                return 0;
            case 2:
                return readDuringSeek(input, position);
            default:
                throw new IllegalStateException();
        }
    }

    private int prepareSeekMap(ExtractorInput input) throws IOException, InterruptedException {
        boolean found = true;
        while (found) {
            if (!this.scratchBuffer.readNext(input)) {
                this.state = 3;
                return -1;
            }
            this.bytesAhead = input.getPosition() - this.startPosition;
            found = searchStep(this.scratchBuffer.getBuffer(), this.startPosition, this.pendingState);
            if (found) {
                this.startPosition = input.getPosition();
            }
        }
        this.bitrate = this.pendingState.format.WP;
        if (!this.formatOutputted) {
            this.trackOutput.format(this.pendingState.format);
            this.formatOutputted = true;
        }
        // Seek map choice, in order: one found while scanning; an unseekable map when the input
        // length is unknown (-1); otherwise a bitrate map built from startPosition, the total
        // length and the buffered frame's size and timestamp.
        if (this.pendingState.seekMap != null) {
            this.seekMap = this.pendingState.seekMap;
        } else if (input.getLength() == -1) {
            this.seekMap = new UnseekableSeekMap();
        } else {
            FrameHeader header = this.scratchBuffer.getFrame();
            this.seekMap = new BitrateSeekMap(this.startPosition, input.getLength(), this, header.frameSize + header.headerLength, header.timestamp);
        }
        this.pendingState = null;
        this.state = 2;
        this.scratchBuffer.clear();
        return 0;
    }

    private int readDuringSeek(ExtractorInput input, PositionHolder seekPosition) throws IOException, InterruptedException {
        // findPosition returns a byte offset to seek to (0 or more), -1 to keep reading, or a
        // value below -1 that encodes a new byte count as -(2 + value). For example, -7 sets
        // currentBytes to 5.
        long position = this.seekMap.findPosition(input);
        if (position >= 0) {
            seekPosition.position = position;
            return 1;
        }
        if (position < -1) {
            setCurrentBytes(-(2 + position));
        }
        if (!this.seekMapOutputted) {
            this.extractorOutput.seekMap(this.seekMap.getSeekPoints());
            this.seekMapOutputted = true;
        }
        if (this.bytesAhead <= 0 && !this.scratchBuffer.readNext(input)) {
            this.state = 3;
            return -1;
        }
        this.bytesAhead = 0;
        SampleBuffer data = this.scratchBuffer.getBuffer();
        long bytesSkipped = readSampleBytes(data);
        // A sample is emitted only when readSampleBytes is non-negative and the running count plus
        // this chunk reaches the target. With no target (-1), every such chunk qualifies. The
        // timestamp uses the count before this chunk is added.
        if (!(bytesSkipped < 0 || this.currentBytes + bytesSkipped < this.targetPosition)) {
            long sampleTimeUs = bytesToUs(this.currentBytes);
            this.trackOutput.sampleData(data, data.bytesLeft());
            this.trackOutput.sampleMetadata(sampleTimeUs, 1, data.bytesLeft(), 0, null);
            this.targetPosition = -1;
        }
        this.currentBytes += bytesSkipped;
        return 0;
    }

    protected abstract boolean searchStep(SampleBuffer buffer, long position, SeekState seekState) throws IOException, InterruptedException;

    protected abstract long readSampleBytes(SampleBuffer sampleBuffer);

    protected long bytesToUs(long bytePosition) {
        // Multiplies before dividing to keep precision, and the rate must be nonzero. For example,
        // rate 16000 and 8000 bytes give 500000 µs.
        return (1000000 * bytePosition) / ((long) this.bitrate);
    }

    protected long usToBytes(long timeUs) {
        return (((long) this.bitrate) * timeUs) / 1000000;
    }

    protected void setCurrentBytes(long bytesSkipped) {
        this.currentBytes = bytesSkipped;
    }

    static class SeekState {
        SeekMap seekMap;
        Format format;

        SeekState() {
        }
    }

    static final class UnseekableSeekMap implements SeekMap {
        private UnseekableSeekMap() {
        }

        @Override
        public long getPosition(long timeUs) {
            return 0;
        }

        @Override
        public long findPosition(ExtractorInput input) throws IOException, InterruptedException {
            // Always -1, so readDuringSeek never requests a seek and reads straight through.
            return -1;
        }

        @Override
        public SeekPoints getSeekPoints() {
            return new SeekPoints.Single(-9223372036854775807L);
        }
    }
}
