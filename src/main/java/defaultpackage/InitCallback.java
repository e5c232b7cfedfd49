package defaultpackage;

/** Told when the cross-promotion kit has started. */
public interface InitCallback {
    void onInitialized();
}
