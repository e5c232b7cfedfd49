package defaultpackage;

/** Callbacks handed a result. */
public class Callbacks {

    public interface Callback<T> {
        void onResult(T result);
    }
}
