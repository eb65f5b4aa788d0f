package com.android.billingclient.api;

// Stand-in for Play Billing's BillingResult (com.android.billingclient.api), which cannot be had
// here: the response code of one billing call. 0 OK, 1 USER_CANCELED, 7 ITEM_ALREADY_OWNED,
// 8 ITEM_NOT_OWNED, -1 SERVICE_DISCONNECTED.

public final class BillingResult {

    public final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
