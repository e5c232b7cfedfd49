package defaultpackage;

/** Makes the values of a table kept in chunksCount chunks, one new value a call. */
abstract class ValueFactory {
    protected final int chunksCount;

    ValueFactory(int chunksCount) {
        this.chunksCount = chunksCount;
    }

    protected abstract Object create();
}
