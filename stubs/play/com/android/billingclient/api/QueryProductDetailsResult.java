package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

// Stand-in for Play Billing 8's QueryProductDetailsResult: the products found and those not found.

public final class QueryProductDetailsResult {

    public final List<ProductDetails> productDetailsList = new ArrayList<>();
    public final List<UnfetchedProduct> unfetchedProductList = new ArrayList<>();
}
