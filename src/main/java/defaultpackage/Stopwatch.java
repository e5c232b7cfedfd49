package defaultpackage;

import java.util.concurrent.CountDownLatch;

/**
 * Class to record the time taken by a block of code.
 *
 */
final class Stopwatch {
  private final CountDownLatch latch = new CountDownLatch(1);
  private long startNanos = -1;
  private long endNanos = -1;

  void start() {
    if (startNanos != -1) {
      throw new IllegalStateException();
    }
    startNanos = System.nanoTime();
  }

  void stop() {
    if (endNanos != -1 || startNanos == -1) {
      throw new IllegalStateException();
    }
    endNanos = System.nanoTime();
    latch.countDown();
  }

  /**
   * Cancels this stopwatch.
   */
  void cancel() {
    if (endNanos != -1 || startNanos == -1) {
      throw new IllegalStateException();
    }
    endNanos = startNanos - 1; // So that subsequent calls to stop() will throw.
    latch.countDown();
  }
}
