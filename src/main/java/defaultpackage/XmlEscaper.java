/*
 * Holds the five standard XML entity texts for <, >, &, " and ' as shared char arrays.
 */
package defaultpackage;

public class XmlEscaper implements MarkupWriter {
    private static final char[] lt = "&lt;".toCharArray();
    private static final char[] gt = "&gt;".toCharArray();
    private static final char[] amp = "&amp;".toCharArray();
    private static final char[] quot = "&quot;".toCharArray();
    private static final char[] apos = "&apos;".toCharArray();
}
