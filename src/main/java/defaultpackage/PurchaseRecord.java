/*
 * Holds an immutable record: a name with start and end times, fixed at construction.
 */
package defaultpackage;

public final class PurchaseRecord {

    public final String name;
    public final long startTime;
    public final long endTime;

    public PurchaseRecord(String name, long startTime, long endTime) {
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }
}
