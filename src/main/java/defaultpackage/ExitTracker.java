package defaultpackage;

/**
 * Follows an editing session of a user without SVIP: how it ends (the step: 2 saved, 4 back, 8
 * cancelled) and the steps after a save, which pass through it: the exit ad shows first, then the
 * action runs (with no ad, at once).
 */
public class ExitTracker {
    private int step;
    private boolean tracking;

    /** Records an editor's event ("in", "exit") with one key and value. */
    public static void trackEvent(String event, String key, String value) {
        Analytics2.logEvent("editor_" + event, key, value);
    }

    /** The session starts; the exit ad is readied. */
    public void start() {
        tracking = true;
        AdDisplayManager.getInstance().preload();
    }

    public void setStep(int step) {
        this.step = step;
    }

    /** The session ends at its step: the exit ad shows (where: the editor), then the action runs. */
    public void launch(DelayedAction action, String where) {
        finish(where);
        AdDisplayManager.getInstance().showAd(true, action);
    }

    /** The session ends at its step with no ad; the action, if any, runs. */
    public void finishTracking(DelayedAction action) {
        finish(null);
        if (action != null) {
            action.start();
        }
    }

    /** The session is over (the screen goes): nothing more is recorded. */
    public void stop() {
        tracking = false;
    }

    private void finish(String where) {
        if (tracking) {
            tracking = false;
            Analytics2.logEvent("editor_exit_step", "step", step, "where", where);
        }
    }
}
