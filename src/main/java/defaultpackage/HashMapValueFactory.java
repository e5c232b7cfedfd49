package defaultpackage;

import java.util.HashMap;

/**
 * Value factory for HashMap.
 */
final class HashMapValueFactory extends ValueFactory {
  HashMapValueFactory(int chunksCount) {
    super(chunksCount);
  }

  /**
   * Returns a new empty map on every call, never a shared one.
   */
  @Override
  protected Object create() {
    return new HashMap();
  }


}
