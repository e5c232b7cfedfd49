package defaultpackage;

/**
 * Stands in for Play services' cipher parameters (served by no registry here; its name and package
 * were lost, the ciphers name it CipherParams): what BitslicedCipher2, StateCipher and
 * StateTransform take beside their state. No member is used.
 */
public final class CipherParams {
}
