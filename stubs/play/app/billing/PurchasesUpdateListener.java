package app.billing;

import java.util.List;

// Stand-in for Play Billing's PurchasesUpdatedListener: receives the end of a purchase flow.

public interface PurchasesUpdateListener {

    void onPurchasesResult(BillingResult billingResult, List list);
}
