package defaultpackage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's billing: one billing client, the listeners its answers go to, what it owns, and the
 * product details it has listed (kept for later screens).
 */
public class BillingManager {
    private static final BillingManager INSTANCE = new BillingManager();

    private final CopyOnWriteArrayList<BillingListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<SkuDetailsCallback> skuCallbacks = new CopyOnWriteArrayList<>();
    private final List<SkuDetails> skuDetailsCache = new CopyOnWriteArrayList<>();

    private final BillingPurchaser purchaser = new BillingPurchaser(new BillingListener() {
        @Override
        public void onPurchasesUpdated(List<Purchase> purchases) {
            for (BillingListener listener : listeners) {
                listener.onPurchasesUpdated(purchases);
            }
        }

        @Override
        public void onPurchaseFinished(int result) {
            for (BillingListener listener : listeners) {
                listener.onPurchaseFinished(result);
            }
        }

        @Override
        public void onPurchaseFailed(String productId, int responseCode) {
            for (BillingListener listener : listeners) {
                listener.onPurchaseFailed(productId, responseCode);
            }
        }

        @Override
        public void onConsumeFinished(String sku, int result) {
            for (BillingListener listener : listeners) {
                listener.onConsumeFinished(sku, result);
            }
        }
    });

    private final SkuDetailsCallback skuDetailsAnswer = new SkuDetailsCallback() {
        @Override
        public void onSkuDetailsResponse(int code, List<SkuDetails> skuDetails) {
            if (code == 0 && skuDetails != null) {
                for (SkuDetails details : skuDetails) {
                    skuDetailsCache.remove(findCached(details.getSku()));
                    skuDetailsCache.add(details);
                }
            }
            for (SkuDetailsCallback callback : skuCallbacks) {
                callback.onSkuDetailsResponse(code, skuDetails);
            }
        }
    };

    public static BillingManager getInstance() {
        return INSTANCE;
    }

    public BillingPurchaser getPurchaser() {
        return purchaser;
    }

    public void addListener(BillingListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(BillingListener listener) {
        listeners.remove(listener);
    }

    /** Whether the billing client owns the product with this key (a store item's key or an SVIP plan). */
    public boolean isPurchased(String key) {
        return PurchaseState.getInstance().getPurchase(key) != null;
    }

    /**
     * Asks the client for the product's details; callback hears this answer and every later one
     * until removeCallback. Returns the details listed before, or null.
     */
    public SkuDetails querySkuDetails(ProductQuery query, SkuDetailsCallback callback) {
        skuCallbacks.addIfAbsent(callback);
        SkuDetails cached = findCached(query.getProductId());
        purchaser.querySkuDetails(query, skuDetailsAnswer);
        return cached;
    }

    /** Asks the client for the details of each product; the answers are kept (getCachedSkuDetails). */
    public void queryProducts(List<ProductQuery> queries) {
        for (ProductQuery query : queries) {
            purchaser.querySkuDetails(query, skuDetailsAnswer);
        }
    }

    public void removeCallback(SkuDetailsCallback callback) {
        skuCallbacks.remove(callback);
    }

    /** The product details the client has listed so far. */
    public List<SkuDetails> getCachedSkuDetails() {
        return new ArrayList<>(skuDetailsCache);
    }

    private SkuDetails findCached(String sku) {
        for (SkuDetails details : skuDetailsCache) {
            if (details.getSku().equals(sku)) {
                return details;
            }
        }
        return null;
    }
}
