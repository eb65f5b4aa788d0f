package app.billing;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play Billing 8's QueryProductDetailsResult: the products found and those not found.

public final class ProductDetailsResult {

    public final List<ProductDetails> productDetailsList = new ArrayList<>();
    public final List<UnfetchedProduct> unfetchedProductList = new ArrayList<>();
}
