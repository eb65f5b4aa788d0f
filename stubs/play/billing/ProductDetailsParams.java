package billing;

import app.billing.ProductDetails;

// Stand-in for Play Billing's BillingFlowParams.ProductDetailsParams: the product to buy, its
// offer and, for a plan change, its replacement. Filled through its Builder.

public final class ProductDetailsParams {

    public final ProductDetails productDetails;
    public final String offerToken;
    public final SubscriptionReplacement subscriptionUpdate;

    /**
     * The builder's fields are copied with no check, where Play Billing's Builder.build rejects a
     * missing ProductDetails.
     */
    public ProductDetailsParams(Builder builder) {
        this.productDetails = builder.productDetails;
        this.offerToken = builder.offerToken;
        this.subscriptionUpdate = builder.subscriptionUpdate;
    }

    // Stand-in for BillingFlowParams.ProductDetailsParams.Builder.
    public static final class Builder {
        public ProductDetails productDetails;
        public String offerToken;
        public SubscriptionReplacement subscriptionUpdate;
    }
}
