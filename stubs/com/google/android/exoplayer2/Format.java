package com.google.android.exoplayer2;

/**
 * Stands in for ExoPlayer's com.google.android.exoplayer2.Format in the old API SeekingExtractor is
 * written against (served by no registry here): a track's format, of which SeekingExtractor reads
 * WP, the stream's bytes per second.
 */
public class Format {
    public int WP;
}
