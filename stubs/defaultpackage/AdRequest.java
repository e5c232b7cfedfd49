package defaultpackage;

/**
 * Stands in for the cross-promotion network's request of a placement's ads (not in the first
 * commit; the network is not rebuilt): the network answers no ad, so there is no answer.
 */
public class AdRequest {
    public AdRequest(String placementId, int type) {
    }

    public ViewConfig load() {
        return null;
    }
}
