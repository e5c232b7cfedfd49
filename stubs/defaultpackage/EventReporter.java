package defaultpackage;

/**
 * Stands in for the cross-promotion network's report of a shown ad (not in the first commit; the
 * network is not rebuilt): the network's servers are not reached, so nothing is sent.
 */
public class EventReporter {
    public static void reportShow(String placementId, String adId, long costMillis, String valid, int type) {
    }
}
