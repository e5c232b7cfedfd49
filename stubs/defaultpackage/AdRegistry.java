package defaultpackage;

/**
 * Stands in for the ads' registry of the ads being shown (not in the first commit; the network is
 * not rebuilt): the forwarders are made with it.
 */
public class AdRegistry {
}
