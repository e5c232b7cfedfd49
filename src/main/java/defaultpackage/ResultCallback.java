/*
 * Callback interface that receives a single StringPair result through onResult.
 */
package defaultpackage;

public interface ResultCallback {
    void onResult(StringPair stringPair);
}
