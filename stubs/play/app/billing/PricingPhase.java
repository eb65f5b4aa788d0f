package app.billing;

// Stand-in for Play Billing's ProductDetails.PricingPhase: one phase of an offer, its price as
// shown ("€4.99") and its ISO 8601 period ("P1M").

public final class PricingPhase {

    public String formattedPrice;
    public String billingPeriod;
}
