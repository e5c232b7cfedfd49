/*
 * Time source that advances a TimeValue, reports milliseconds, and gives the current value.
 */
package defaultpackage;

public interface TimeSource
{
    public abstract TimeValue advance(TimeValue timevalue);

    public abstract long timestampMillis();

    public abstract TimeValue current();
}
