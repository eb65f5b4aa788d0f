/*
 * A public field holds the token here, whereas Play's AcknowledgePurchaseParams is built through
 * its builder and read with getPurchaseToken().
 */
package app.billing;

// Stand-in for Play Billing's AcknowledgePurchaseParams: the token of the purchase to acknowledge.

public final class AcknowledgeRequest {

    public String purchaseToken;
}
