/*
 * Receives purchase updates from the billing manager and sends an acknowledge request for each
 * qualifying purchase. It then passes the original response and list to
 * AppHelpers.handlePurchaseResult, together with the stored context and error flag. Each
 * acknowledgement reports to a TaskDispatcher of kind 0, which posts a toast task to
 * ThisApp.handler when the acknowledgement succeeds.
 */
package app.callbacks;

import app.billing.AcknowledgeRequest;
import app.billing.BillingManager;
import app.billing.BillingResponse;
import app.billing.PurchaseListener;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

/// Acknowledges every purchased item that is not yet acknowledged, then hands the result on.
public final class PurchaseAcknowledger implements PurchaseListener {
    public final Context context;
    public final BillingManager billingClient;
    public final boolean showErrors;

    public PurchaseAcknowledger(Context context, BillingManager billingClient, boolean showErrors) {
        this.context = context;
        this.billingClient = billingClient;
        this.showErrors = showErrors;
    }

    @Override
    public final void onPurchasesUpdated(BillingResponse billingResult, List purchases) {
        int responseCode = billingResult.responseCode;

        // Response code 1: nothing to do.
        if (responseCode == 1) return;

        // Acknowledge every purchased item that is not yet acknowledged.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                // Both conditions must hold: b() returns 1, and an acknowledged flag is present
                // and false. A missing flag defaults to true, so such purchases are skipped.
                if (purchase.b() == 1
                        && !purchase.c.optBoolean("acknowledged", true)) {
                    // A new dispatcher is made for each purchase, and each holds the same context.
                    TaskDispatcher onAcknowledged =
                        new TaskDispatcher(0, context);
                    String purchaseToken = purchase.c();
                    if (purchaseToken == null) {
                        // The throw ends the whole call, so later purchases are not acknowledged
                        // and handlePurchaseResult is never reached.
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgeRequest params = new AcknowledgeRequest();
                    params.purchaseToken = purchaseToken;
                    billingClient.acknowledgePurchase(params, onAcknowledged);
                }
            }
        }

        // Runs for every code except 1, including error codes and a null list, and only after all
        // acknowledge calls have been made.
        AppHelpers.handlePurchaseResult(
            context, billingResult, purchases, showErrors);
    }
}
