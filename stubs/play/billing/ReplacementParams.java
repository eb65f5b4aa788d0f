package billing;

// Stand-in for Play Billing's BillingFlowParams.SubscriptionUpdateParams: the token of the
// purchase that a purchase flow replaces. A flow with no purchase to replace allows an empty one.

public final class ReplacementParams {

    public String oldToken;
    public boolean allowEmpty;
}
