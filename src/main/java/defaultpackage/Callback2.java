package defaultpackage;

/** A callback with nothing to tell (NullCallback is the one that does nothing). */
interface Callback2 {
}
