/*
 * Turns a click on an offer button into a purchase: on click it hands the stored product and its
 * offer's token to the store activity's billing-flow launcher. StorePriceTask builds it with
 * action 0 for the yearly button and 1 for the monthly one.
 */
package app.listener;

import android.view.View;

import app.billing.OfferDetails;
import app.billing.ProductDetails;
import com.galderen.weather_forecast.StoreActivity;

public final class OfferClickListener implements View.OnClickListener {
    public final StoreActivity activity;
    /**
     * Holds the ProductDetails, although the field is named offer.
     */
    public final ProductDetails offer;
    /**
     * Holds the OfferDetails whose offerToken is sent to billing, although the field is named
     * product.
     */
    public final OfferDetails product;

    public OfferClickListener(StoreActivity activity, ProductDetails offer, OfferDetails product, int action) {
        this.action = action;
        this.activity = activity;
        this.offer = offer;
        this.product = product;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.launchBillingFlow(this.offer, this.product.offerToken);
                return;
            }
            default: {
                activity.launchBillingFlow(this.offer, this.product.offerToken);
                return;
            }
        }
    }
}
