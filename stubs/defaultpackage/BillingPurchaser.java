package defaultpackage;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the Google Play billing client (served by no registry). Nothing is sold here:
 * it lists no product details, every purchase flow it is asked to open ends not completed, and
 * it owns only the purchases a test records with recordPurchase. It reports to its listener.
 */
public class BillingPurchaser {
    /** Google Play's result code for "billing is not available on this device". */
    public static final int BILLING_UNAVAILABLE = 3;

    private final BillingListener listener;
    private final List<Purchase> purchases = new ArrayList<>();

    public BillingPurchaser(BillingListener listener) {
        this.listener = listener;
    }

    /** Opens the purchase flow for sku of type "inapp" or "subs"; it ends not completed. */
    public void purchase(Activity activity, String sku, String type) {
        purchase(activity, sku, null, type);
    }

    /** Opens the purchase flow for sku, replacing the subscriptions oldSkus; it ends not completed. */
    public void purchase(Activity activity, String sku, List<String> oldSkus, String type) {
        listener.onPurchaseFailed(sku, BILLING_UNAVAILABLE);
        listener.onPurchaseFinished(BILLING_UNAVAILABLE);
    }

    /** Consumes the owned purchase with this token, so it can be bought again. */
    public synchronized void consume(String purchaseToken) {
        for (Purchase purchase : purchases) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                purchases.remove(purchase);
                listener.onConsumeFinished(purchase.getProductId(), 0);
                return;
            }
        }
    }

    /** Reports the owned purchases to the listener. */
    public void queryPurchases() {
        listener.onPurchasesUpdated(getPurchases());
    }

    /** The owned purchases; a copy. */
    public synchronized List<Purchase> getPurchases() {
        return new ArrayList<>(purchases);
    }

    /** Asks for the product's details; the answer is that billing is not available. */
    public void querySkuDetails(ProductQuery query, SkuDetailsCallback callback) {
        callback.onSkuDetailsResponse(BILLING_UNAVAILABLE, null);
    }

    /**
     * For tests only (nothing in the app calls it): records a completed purchase of sku, as the
     * store would after payment, and reports the owned purchases to the listener.
     */
    public void recordPurchase(String sku) {
        synchronized (this) {
            purchases.add(new Purchase(sku, "token-" + sku + "-" + purchases.size()));
        }
        queryPurchases();
    }
}
