package defaultpackage;

/** A point in time a TimeSource gives and advances. */
public class TimeValue {
}
