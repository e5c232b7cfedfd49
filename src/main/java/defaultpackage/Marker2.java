package defaultpackage;

/**
 * CN: marker (mark) interface.
 */
public interface Marker2 {
}
