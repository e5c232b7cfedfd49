package defaultpackage;

/** Tidies a catalogue URL: no surrounding blanks, spaces encoded; null becomes "". */
public class UrlNormalizer {
    public static String normalize(String url) {
        return url == null ? "" : url.trim().replace(" ", "%20");
    }
}
