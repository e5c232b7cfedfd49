package defaultpackage;

/**
 * Each update carries its result together with the current state and progress.
 */
public interface PreviewListener {

    void onStateChanged(int state);

    void onUpdate(Object result, int state, float progress);

    void onFinish();
}
