package defaultpackage;

/**
 * Stands in for the cross-promotion kit's cipher of its config server's payloads (not in the first
 * commit; its keys are hidden strings, which stay hidden, and the ad server is not rebuilt): the
 * text passes as it is, both ways.
 */
public class StringCipher {

    public static String encrypt(String text, String key) {
        return text;
    }

    public static String decrypt(String text, String key) {
        return text;
    }
}
