package billing;

// Stand-in for Play Billing 8.1's ProductDetailsParams.SubscriptionProductReplacementParams: how
// the new plan replaces the held one, 1 WITH_TIME_PRORATION or 4 CHARGE_FULL_PRICE.

public final class SubscriptionReplacement {

    public int replacementMode;
}
