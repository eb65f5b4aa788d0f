/*
 * Receives billing callbacks for the store screen and turns them into UI work. onResult, on
 * response code 0, starts a billing connection and posts a confirmation toast. processPurchases
 * reads the fetched product details and posts price tasks for the yearly and monthly products to
 * the main handler. It then asks for held subscriptions, whose results come back through
 * onPurchaseHistoryResult. Both purchase callbacks forward to the activity's onPurchasesUpdated.
 */
package app.listener;

import com.galderen.weather_forecast.StoreActivity;
import com.galderen.weather_forecast.ThisApp;

import app.billing.BillingManager;
import app.billing.BillingResult;
import app.billing.OfferDetails;
import app.billing.PricingPhase;
import app.billing.PricingPhases;
import app.billing.ProductDetails;
import app.billing.ProductDetailsResult;
import app.billing.PurchasesQueryListener;
import app.billing.PurchasesUpdateListener;
import app.billing.ResultCallback;
import app.billing.UnfetchedProduct;
import app.store.BillingConnectionListener;
import backpress.DeferredAction;

import java.util.ArrayList;
import java.util.List;

public final class StoreBillingListener implements ResultCallback, PurchasesQueryListener, PurchasesUpdateListener {
    public final StoreActivity activity;

    public StoreBillingListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPurchasesResult(BillingResult billingResult, List list) {
        // Purchase updates and purchase query results both go to onPurchasesUpdated, so the
        // activity handles either one the same way.
        this.activity.onPurchasesUpdated(billingResult, list);
    }

    @Override
    public void onPurchaseHistoryResult(BillingResult responseCode, List list) {
        this.activity.onPurchasesUpdated(responseCode, list);
    }

    /**
     * Does nothing unless the response code is 0. Any other code leaves the price views as they
     * were and skips the subscription query.
     */
    public void processPurchases(BillingResult billingResult, ProductDetailsResult products) {
        if (billingResult.responseCode != 0) {
            return;
        }
        for (ProductDetails productDetails : (List<ProductDetails>) products.productDetailsList) {
            final String productId = productDetails.productId;
            List<OfferDetails> offerDetails = productDetails.offerDetails;
            // Only the first offer is used. A product whose offer details are null is skipped.
            if (productId.equals("1_year_of_weather")) {
                if (offerDetails == null) {
                    continue;
                }
                OfferDetails offerDetails1 = offerDetails.get(0);
                ArrayList<String> categories = offerDetails1.offerTags;
                PricingPhases phases = offerDetails1.pricingPhases;
                // position indexes pricingPhaseList so that the phase priced below is the first
                // paid one. Example: tags [free-trial] with phases [trial, yearly] posts the
                // trial's period label and then prices phases[1]; without the tag phases[0] is
                // priced.
                int position = 0;
                // A free trial occupies the first pricing phase
                if (categories.contains("free-trial")) {
                    PricingPhase pricingPhase = ((ArrayList<PricingPhase>) phases.pricingPhaseList).get(position);
                    final String monthText = StoreActivity.periodLabel(pricingPhase.billingPeriod);
                    // DeferredAction is posted to the main handler with code 6, the activity and
                    // the trial's period label, instead of the label being applied here.
                    ThisApp.mainHandler.post(new DeferredAction(6, activity, monthText));
                    position = position + 1;
                }
                PricingPhase pricingPhase = ((ArrayList<PricingPhase>) phases.pricingPhaseList).get(position);
                final String monthText = StoreActivity.periodLabel(pricingPhase.billingPeriod);
                // Action 0 makes StorePriceTask fill the yearly price views and button.
                ThisApp.mainHandler.post(new StorePriceTask(activity, pricingPhase, monthText, productDetails, offerDetails1, 0));
            } else if (productDetails.productId.equals("1_month_of_weather") && offerDetails != null) {
                OfferDetails offerDetails1 = offerDetails.get(0);
                PricingPhase pricingPhase = ((ArrayList<PricingPhase>) offerDetails1.pricingPhases.pricingPhaseList).get(0);
                final String monthText = StoreActivity.periodLabel(pricingPhase.billingPeriod);
                ThisApp.mainHandler.post(new StorePriceTask(activity, pricingPhase, monthText, productDetails, offerDetails1, 1));
            }
        }
        for (UnfetchedProduct product : (List<UnfetchedProduct>) products.unfetchedProductList) {
        }
        // A new listener on the same activity receives the query result. It carries no state
        // besides the activity, so it behaves the same as this one.
        final StoreBillingListener purchaseListener = new StoreBillingListener(activity);
        BillingManager billingManager = activity.billingClient;
        // The held subscriptions come back to purchaseListener.onPurchaseHistoryResult.
        billingManager.queryPurchasesAsync("subs", purchaseListener);
    }

    @Override
    public void onResult(BillingResult billingResult) {
        // On success, a connection is started and StoreMessageTask code 1 shows the confirmation
        // toast on the main thread.
        if (billingResult.responseCode != 0) {
            return;
        }
        activity.billingClient.startConnection(new BillingConnectionListener(activity));
        ThisApp.mainHandler.post(new StoreMessageTask(activity, 1));
    }
}
