package defaultpackage;

/**
 * Has no members, and final prevents subclassing.
 */
public final class Constants {
}
