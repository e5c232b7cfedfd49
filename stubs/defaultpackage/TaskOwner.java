package defaultpackage;

/**
 * Stands in for the owner ContextTask is made by (not in the first commit; the library it came
 * from is lost and is not rebuilt): a type only.
 */
public interface TaskOwner {
}
