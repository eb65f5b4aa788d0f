package com.android.billingclient.api;

// Stand-in for Play Billing's ProductDetailsResponseListener (8.x: answers with a
// QueryProductDetailsResult).

public interface ProductDetailsResponseListener {

    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
