package defaultpackage;

/** Stands in for ExoPlayer's ExtractorOutput (old API, served by no registry here): hears where a stream can be sought. */
public interface ExtractorOutput {
    void seekMap(SeekPoints seekPoints);
}
