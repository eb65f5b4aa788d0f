package app.billing;

// Stand-in for Play Billing 8's UnfetchedProduct: a queried product the store does not offer.

public final class UnfetchedProduct {

    public final String productId;
    public final String productType;

    public UnfetchedProduct(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
