package app.billing;

import java.util.List;

// Stand-in for Play Billing's purchases listener as the background subscription check
// (PurchaseAcknowledger) takes it: receives the purchases the user holds.

public interface PurchaseListener {

    void onPurchasesUpdated(BillingResponse billingResult, List purchases);
}
