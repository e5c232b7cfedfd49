package defaultpackage;

import java.util.List;

/**
 * Stands in for the cross-promotion network's tracker of its ads' load and close URLs (not in the
 * first commit; the network is not rebuilt): the network's servers are not reached, so nothing is
 * sent.
 */
public class Tracker {
    public static void track(List<String> urls) {
    }
}
