package app.billing;

import java.util.List;

import org.json.JSONObject;

// Stand-in for Play Billing's ProductDetails: one subscription as the store offers it, with its
// offers in offerDetails. Tests build these and hand them to BillingManager.addTestProduct.

public final class ProductDetails {

    public String productId;
    public List<OfferDetails> offerDetails;
    // The product as the store sends it (it may name its "packageName").
    public JSONObject json = new JSONObject();

    // A one-time product's offer. The store here sells only subscriptions, so there is none.
    public OfferDetails getOfferDetails() {
        return null;
    }
}
