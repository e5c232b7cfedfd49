package defaultpackage;

/**
 * Stands in for Google Play billing's SkuDetails (served by no registry): a product's price as
 * the store lists it. The stand-in client lists none. Only the members the app calls.
 */
public class SkuDetails {
    private final String sku;
    private final String price;
    private final long priceAmountMicros;

    public SkuDetails(String sku, String price, long priceAmountMicros) {
        this.sku = sku;
        this.price = price;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    /** The price with its currency, e.g. "$1.99". */
    public String getPrice() {
        return price;
    }

    /** The price in millionths of the currency unit, e.g. 1990000 for $1.99. */
    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }
}
