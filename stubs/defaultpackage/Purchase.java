package defaultpackage;

/**
 * Stands in for Google Play billing's Purchase (served by no registry): one owned product and
 * the token it is consumed by. Only the members the app calls.
 */
public class Purchase {
    private final String productId;
    private final String purchaseToken;

    public Purchase(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
