package defaultpackage;

/** The result of an operation that runs in the background. */
public interface AsyncResult<R> {
}
