/*
 * Final class with no fields or methods, so it carries no state or behaviour.
 */
package defaultpackage;

public final class UnusedMarker
{
}
