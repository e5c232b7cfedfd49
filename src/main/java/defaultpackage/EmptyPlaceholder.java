/*
 * Declares an empty class with no fields, constructors or methods.
 */
package defaultpackage;

public class EmptyPlaceholder {
}
