package app.billing;

import java.util.ArrayList;

// Stand-in for Play Billing's ProductDetails.SubscriptionOfferDetails: one offer of a
// subscription, with its tags ("free-trial"), its token and its pricing phases.

public final class OfferDetails {

    public String offerToken;
    public ArrayList<String> offerTags = new ArrayList<>();
    public PricingPhases pricingPhases = new PricingPhases();
}
