package app.callbacks;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

/// Acknowledges every purchased item that is not yet acknowledged, then hands the result on.
public final class PurchaseAcknowledger implements PurchasesUpdatedListener {
    public final Context context;
    public final BillingClient billingClient;
    public final boolean showErrors;

    public PurchaseAcknowledger(Context context, BillingClient billingClient, boolean showErrors) {
        this.context = context;
        this.billingClient = billingClient;
        this.showErrors = showErrors;
    }

    @Override
    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        int responseCode = billingResult.responseCode;

        // Response code 1: nothing to do.
        if (responseCode == 1) return;

        // Acknowledge every purchased item that is not yet acknowledged.
        if (responseCode == 0 && purchases != null) {
            for (Purchase purchase : (List<Purchase>) purchases) {
                if (purchase.getPurchaseState() == 1
                        && !purchase.isAcknowledged()) {
                    TaskDispatcher onAcknowledged =
                        new TaskDispatcher(0, context);
                    String purchaseToken = purchase.getPurchaseToken();
                    if (purchaseToken == null) {
                        throw new IllegalArgumentException("Purchase token must be set");
                    }
                    AcknowledgePurchaseParams params = new AcknowledgePurchaseParams();
                    params.purchaseToken = purchaseToken;
                    billingClient.acknowledgePurchase(params, onAcknowledged);
                }
            }
        }

        AppHelpers.handlePurchaseResult(
            context, billingResult, purchases, showErrors);
    }
}
