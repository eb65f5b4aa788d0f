package billing;

// Stand-in for Play Billing's QueryProductDetailsParams.Product.Builder. The app makes it as
// new ProductBuilder(0, false); the two values choose nothing here.

public final class ProductBuilder {

    public String productId;
    public String productType;

    public ProductBuilder(int kind, boolean flag) {
    }

    public Product build() {
        if (productId == null) {
            throw new IllegalArgumentException("Product id must be provided.");
        }
        if (productType == null) {
            throw new IllegalArgumentException("Product type must be provided.");
        }
        return new Product(productId, productType);
    }
}
