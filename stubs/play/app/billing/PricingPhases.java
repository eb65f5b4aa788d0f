package app.billing;

import java.util.ArrayList;

// Stand-in for Play Billing's ProductDetails.PricingPhases: the phases of one offer, in order (a
// free trial comes first).

public final class PricingPhases {

    public ArrayList<PricingPhase> pricingPhaseList = new ArrayList<>();
}
