/*
 * Routes the billing client's setup result to one of two owners fixed at construction. Each
 * constructor fills one field and leaves the other null, and onBillingSetupFinished tests
 * acknowledger first, so the activity branch runs only for an instance built from a StoreActivity.
 * For the acknowledger, success and failure both end in acknowledger.onPurchasesUpdated: on
 * success it gets the subscription query's results, and on failure it is called at once with a
 * null purchase list.
 */
package app.store;

import app.billing.BillingResult;
import app.callbacks.PurchaseAcknowledger;
import com.galderen.weather_forecast.StoreActivity;

/**
 * Told by the billing client (BillingManager.startConnection) when its connection is set up.
 * For the store screen, a connection (response code 0) queries the store's products; a failed one
 * is left to the next refresh or resume. For the background subscription check, a connection lists
 * the held subscriptions for the acknowledger, and a failed one is handed to it as it is.
 */
public final class BillingConnectionListener {
    public final StoreActivity activity;
    public final PurchaseAcknowledger acknowledger;

    public BillingConnectionListener(StoreActivity activity) {
        this.activity = activity;
        this.acknowledger = null;
    }

    public BillingConnectionListener(PurchaseAcknowledger acknowledger) {
        this.activity = null;
        this.acknowledger = acknowledger;
    }

    public void onBillingSetupFinished(BillingResult billingResult) {
        if (acknowledger != null) {
            if (billingResult.responseCode == 0) {
                acknowledger.billingClient.queryPurchasesAsync("subs", acknowledger::onPurchasesUpdated);
            } else {
                acknowledger.onPurchasesUpdated(billingResult, null);
            }
            return;
        }
        if (billingResult.responseCode == 0) {
            activity.queryProductDetails();
        }
    }
}
