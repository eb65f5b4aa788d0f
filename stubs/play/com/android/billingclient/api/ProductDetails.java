package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

// Stand-in for Play Billing's ProductDetails: one product as the store offers it. A subscription
// has its offers in offerDetails; a one-time product has oneTimeOffer instead. Tests build these
// and hand them to BillingClient.addTestProduct.

public final class ProductDetails {

    public String productId;
    public String productType = "subs";
    public List<SubscriptionOfferDetails> offerDetails;
    public OneTimePurchaseOfferDetails oneTimeOffer;
    // The product as the store sends it (it may name its "packageName").
    public JSONObject json = new JSONObject();

    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return oneTimeOffer;
    }

    public static final class OneTimePurchaseOfferDetails {
        public String offerToken;
    }

    // One offer of a subscription: its tags ("free-trial"), its token and its pricing phases.
    public static final class SubscriptionOfferDetails {
        public String offerToken;
        public ArrayList<String> offerTags = new ArrayList<>();
        public PricingPhases pricingPhases = new PricingPhases();
    }

    public static final class PricingPhases {
        public ArrayList<PricingPhase> pricingPhaseList = new ArrayList<>();
    }

    // One phase of an offer: its price as shown ("€4.99") and its ISO 8601 period ("P1M").
    public static final class PricingPhase {
        public String formattedPrice;
        public String billingPeriod;
    }
}
