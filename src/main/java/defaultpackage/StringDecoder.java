package defaultpackage;

/**
 * The ad kit's hidden strings: they stay hidden. decode gives back the string it is given, as it
 * is; nothing here decodes it (XorCodec is not wired to it).
 */
public final class StringDecoder {

    public static String decode(String hidden) {
        return hidden;
    }
}
