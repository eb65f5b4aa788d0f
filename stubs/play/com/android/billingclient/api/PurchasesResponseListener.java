package com.android.billingclient.api;

import java.util.List;

// Stand-in for Play Billing's PurchasesResponseListener: receives the purchases the user holds.

public interface PurchasesResponseListener {

    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
