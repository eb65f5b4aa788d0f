package billing;

// Stand-in for Play Billing's QueryProductDetailsParams.Product: one product to look up, by id
// and type ("subs").

public final class Product {

    public final String productId;
    public final String productType;

    Product(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
