package defaultpackage;

import java.util.Locale;

/**
 * Builds the product keys a paid store item is sold under: its purchase key (from its package
 * name) and its unlock key (from its name, sold by the single-item purchase dialog).
 */
public class ResourceKeyBuilder {
    private static final String PREFIX = "com.zaldavex.photoeditorpro.";

    /** The key of the item's own product, from its package name and resource type. */
    public static String buildPurchaseKey(String pkgName, int resType) {
        return PREFIX + "res" + resType + "." + toKeyPart(pkgName);
    }

    /** The key of the item's unlock product, from its name and resource type. */
    public static String buildUnlockKey(String name, int resType) {
        return PREFIX + "unlock" + resType + "." + toKeyPart(name);
    }

    /** Product ids hold lower-case letters, digits, '_' and '.'. */
    private static String toKeyPart(String value) {
        return value.toLowerCase(Locale.US).replaceAll("[^a-z0-9_.]", "_");
    }
}
