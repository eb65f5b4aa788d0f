package com.android.billingclient.api;

// Stand-in for Play Billing's AcknowledgePurchaseResponseListener.

public interface AcknowledgePurchaseResponseListener {

    void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
