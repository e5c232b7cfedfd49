/*
 * Empty generic interface with no methods; implementing it only tags the type.
 */
package defaultpackage;

public interface Marker<T> {

}
