package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing's QueryProductDetailsParams: the products to look up.

public final class QueryProductDetailsParams {

    public List<Product> productList;

    public static final class Product {

        public final String productId;
        public final String productType;

        private Product(Builder builder) {
            this.productId = builder.productId;
            this.productType = builder.productType;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {

            public String productId;
            public String productType;

            public Product build() {
                if (productId == null) {
                    throw new IllegalArgumentException("Product id must be provided.");
                }
                if (productType == null) {
                    throw new IllegalArgumentException("Product type must be provided.");
                }
                return new Product(this);
            }
        }
    }
}
