package defaultpackage;

/**
 * Stands in for Google Play billing's product query (served by no registry): one product id of
 * a type ("inapp" or "subs"). Only the members the app calls.
 */
public class ProductQuery {
    private final String productId;
    private final String type;

    public ProductQuery(String productId, String type) {
        this.productId = productId;
        this.type = type;
    }

    public String getProductId() {
        return productId;
    }
}
