package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Play Billing's Purchase, under the shrunk member names the app calls: a purchase
// as the store reports it, read from its JSON ("productIds", "purchaseState" where 4 is pending,
// "purchaseToken", "acknowledged"). Only a test's own call records one with the billing
// stand-in (BillingManager.addTestPurchase).

public final class Purchase {

    // The purchase's JSON; the app reads optBoolean("acknowledged", true) from it.
    public final JSONObject c;

    public Purchase(String originalJson, String signature) throws JSONException {
        // The signature is not kept, whereas Play Billing's Purchase stores it for getSignature.
        this.c = new JSONObject(originalJson);
    }

    // The ids of the products bought (getProducts).
    public List<String> a() {
        ArrayList<String> products = new ArrayList<>();
        JSONArray ids = c.optJSONArray("productIds");
        if (ids != null) {
            for (int i = 0; i < ids.length(); i++) {
                products.add(ids.optString(i));
            }
        } else if (c.has("productId")) {
            products.add(c.optString("productId"));
        }
        return products;
    }

    // The purchase state (getPurchaseState): 1 PURCHASED, or 2 PENDING while the payment is
    // pending (JSON purchaseState 4).
    public int b() {
        return c.optInt("purchaseState", 1) == 4 ? 2 : 1;
    }

    // The purchase token (getPurchaseToken).
    public String c() {
        return c.optString("token", c.optString("purchaseToken"));
    }
}
