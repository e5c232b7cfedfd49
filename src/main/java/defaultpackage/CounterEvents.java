package defaultpackage;

/** A counter's updates. */
public class CounterEvents {

    /** Told the counter's new value. */
    public interface Callback {
        void onCounterUpdated(int counter);
    }
}
