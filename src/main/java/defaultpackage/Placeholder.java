/*
 * Final class with no members, which cannot be subclassed.
 */
package defaultpackage;

public final class Placeholder {
}
