/*
 * Generic contract to get, set and build values; each of these three may throw Err.
 */
package defaultpackage;

public interface ValueChannel<In, Out, Err extends Exception>
{
    In get() throws Err;
    void set(In in) throws Err;
    Out build() throws Err;
    void reset();
    void flush();
}
