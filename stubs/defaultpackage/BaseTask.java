package defaultpackage;

/**
 * Stands in for the base of ContextTask (not in the first commit; the library it came from is
 * lost and is not rebuilt): a task is a Runnable.
 */
public abstract class BaseTask implements Runnable {
}
