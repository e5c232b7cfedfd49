package defaultpackage;

/**
 * A callback interface.
 */
public interface Callback {
  /**
   * Carries no result; it only signals that something finished.
   */
  void onCompleted();
}
