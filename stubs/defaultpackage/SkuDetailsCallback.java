package defaultpackage;

import java.util.List;

/**
 * Stands in for Google Play billing's product-details listener (served by no registry): the
 * answer to a product query, a response code (0 ok) and the details found.
 */
public interface SkuDetailsCallback {
    void onSkuDetailsResponse(int code, List<SkuDetails> skuDetails);
}
