package defaultpackage;

/**
 * Stands in for the ads' registry of the ads being shown (not in the first commit; the network is
 * not rebuilt): the forwarders are made with it, and an interstitial registers under its placement
 * as it is shown. The network answers no ad here, so none is shown and none is looked up.
 */
public class AdRegistry {
    private static final AdRegistry INSTANCE = new AdRegistry();

    public static AdRegistry getInstance() {
        return INSTANCE;
    }

    public void register(String placementId, BaseAd ad) {
    }
}
