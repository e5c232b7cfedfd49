/*
 * Declares an empty final class with no fields or methods.
 */
package defaultpackage;

public final class PlaceholderHolder {
}
