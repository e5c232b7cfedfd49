package defaultpackage;

/** Stands in for ExoPlayer's PositionHolder (old API, served by no registry here): the position to seek the input to. */
public final class PositionHolder {
    public long position;
}
