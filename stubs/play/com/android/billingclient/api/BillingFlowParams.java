package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing's BillingFlowParams (8.x shape): the products to buy, each with its
// offer and, for a plan change, its replacement mode; oldTokenParams names the purchase replaced.

public final class BillingFlowParams {

    public boolean packageNameSet;
    public SubscriptionUpdateParams oldTokenParams;
    public List extraDetails;
    public List<ProductDetailsParams> productParamsList;

    public static final class ProductDetailsParams {

        public final ProductDetails productDetails;
        public final String offerToken;
        public final SubscriptionProductReplacementParams subscriptionUpdate;

        public ProductDetailsParams(Builder builder) {
            this.productDetails = builder.productDetails;
            this.offerToken = builder.offerToken;
            this.subscriptionUpdate = builder.subscriptionUpdate;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public ProductDetails productDetails;
            public String offerToken;
            public SubscriptionProductReplacementParams subscriptionUpdate;
        }

        // 8.1's per-product replacement: 1 WITH_TIME_PRORATION, 4 CHARGE_FULL_PRICE.
        public static final class SubscriptionProductReplacementParams {
            public int replacementMode;
        }
    }

    // The purchase that the new one replaces.
    public static final class SubscriptionUpdateParams {

        public final String oldToken;

        private SubscriptionUpdateParams(Builder builder) {
            this.oldToken = builder.oldToken;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public String oldToken;
            // A flow with no purchase to replace has no old token.
            public boolean allowEmpty;

            public SubscriptionUpdateParams build() {
                return new SubscriptionUpdateParams(this);
            }
        }
    }
}
