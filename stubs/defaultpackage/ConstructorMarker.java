package defaultpackage;

/**
 * Stands in for Play services' synthetic constructor marker (served by no registry here; its name
 * and package were lost, ExpiringState and BitslicedBlockCipher name it ConstructorMarker): the
 * extra argument of a public constructor that forwards to a private one. No member is used.
 */
public final class ConstructorMarker {
}
