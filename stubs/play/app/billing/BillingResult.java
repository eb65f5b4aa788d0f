package app.billing;

// Stand-in for Play Billing's BillingResult: the response code of one billing call (see
// BillingResponse, the same thing under the other name the app reads it). Every answer of the
// billing stand-in (BillingManager) is one of these.

public final class BillingResult extends BillingResponse {

    /**
     * Takes only a code; Play's BillingResult is built through newBuilder() with a code and a
     * debug message.
     */
    public BillingResult(int responseCode) {
        super(responseCode);
    }
}
