/*
 * Package-private Callback2 implementation that declares no members of its own.
 */
package defaultpackage;

final class NullCallback implements Callback2 {
}
