package app.billing;

// Stand-in for Play Billing's BillingResult, under the name that PurchaseAcknowledger (and so the
// PurchaseListener it implements) reads it. Java cannot give one class two names, so the
// stand-in's results are BillingResult objects, and BillingResult is a BillingResponse: the
// response code of one billing call. 0 OK, 1 USER_CANCELED, 7 ITEM_ALREADY_OWNED,
// 8 ITEM_NOT_OWNED, -1 SERVICE_DISCONNECTED.

public class BillingResponse {

    /**
     * Only a public code field; Play's BillingResult exposes the code through getResponseCode()
     * and also carries getDebugMessage().
     */
    public final int responseCode;

    public BillingResponse(int responseCode) {
        this.responseCode = responseCode;
    }
}
