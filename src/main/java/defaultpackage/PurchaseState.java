package defaultpackage;

/** The user's purchases as the billing client owns them, and whether one is an SVIP plan. */
public class PurchaseState {
    private static final PurchaseState INSTANCE = new PurchaseState();

    /** The SVIP plans: monthly, yearly and lifetime, at full and at detention price. */
    private static final String[] SVIP_SKUS = {
            "com.zaldavex.photoeditorpro.monthly.v1", "com.zaldavex.photoeditorpro.monthly0.2.v1",
            "com.zaldavex.photoeditorpro.yearly.v1", "com.zaldavex.photoeditorpro.yearly0.7.v1",
            "com.zaldavex.photoeditorpro.lifetime", "com.zaldavex.photoeditorpro.lifetime0.2"};

    public static PurchaseState getInstance() {
        return INSTANCE;
    }

    /** Whether the user owns an SVIP plan. */
    public boolean isSubscribed() {
        for (String sku : SVIP_SKUS) {
            if (getPurchase(sku) != null) {
                return true;
            }
        }
        return false;
    }

    /** The owned purchase of this product, or null. */
    public Purchase getPurchase(String sku) {
        for (Purchase purchase : BillingManager.getInstance().getPurchaser().getPurchases()) {
            if (purchase.getProductId().equals(sku)) {
                return purchase;
            }
        }
        return null;
    }
}
