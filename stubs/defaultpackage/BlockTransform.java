package defaultpackage;

/**
 * Stands in for Play services' block transform (served by no registry here; its name and package
 * were lost, the four ciphers name it BlockTransform): one step of a cipher over a block. Each
 * cipher overrides the one of the two steps it has (BitslicedBlockCipher, BitslicedCipher2 and
 * StateCipher processBlock, StateTransform transform); the other does nothing.
 */
public interface BlockTransform {
    default void processBlock(byte[] input, byte[] output) {
    }

    default void transform(byte[] block, byte[] state) {
    }
}
