package defaultpackage;

import java.util.List;

/**
 * Stands in for the Google Play billing wrapper's listener (served by no registry): the client's
 * answers, each empty until overridden. Result codes are Google Play's (0 ok).
 */
public abstract class BillingListener {
    /** The purchases the client owns now, after a purchase, a consume or a query. */
    public void onPurchasesUpdated(List<Purchase> purchases) {
    }

    /** A purchase flow ended with this result code. */
    public void onPurchaseFinished(int result) {
    }

    /** The purchase flow for productId ended without the purchase. */
    public void onPurchaseFailed(String productId, int responseCode) {
    }

    /** A purchase of sku was consumed, with this result code. */
    public void onConsumeFinished(String sku, int result) {
    }
}
