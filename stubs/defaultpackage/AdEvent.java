package defaultpackage;

/**
 * Stands in for the Play services ads' event handed to an AdOpenListener (not in the first
 * commit; Play services is served by no registry): the ad's listener, if it has one.
 */
public class AdEvent {
    public Listener listener;

    /** The app's listener of an ad. */
    public interface Listener {
        void onAdImpression();

        void onAdOpened();
    }
}
