package app.billing;

import java.util.List;

// Stand-in for Play Billing's PurchasesResponseListener: receives the purchases the user holds
// (BillingManager.queryPurchasesAsync).

public interface PurchasesQueryListener {

    void onPurchaseHistoryResult(BillingResult billingResult, List list);
}
