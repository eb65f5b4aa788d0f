/*
 * Runnable that writes one product's price, period label and purchase button onto the store
 * screen. Action 0 targets the yearly views and any other value the monthly ones.
 * StoreBillingListener builds it from the fetched product details and posts it to the main
 * handler. The button gets an OfferClickListener carrying the same product and offer.
 */
package app.listener;

import android.widget.TextView;

import app.billing.OfferDetails;
import app.billing.PricingPhase;
import app.billing.ProductDetails;
import com.google.android.material.button.MaterialButton;
import com.galderen.weather_forecast.StoreActivity;

public final class StorePriceTask implements Runnable {
    public final StoreActivity activity;

    public StorePriceTask(StoreActivity activity, PricingPhase phase, String period, ProductDetails offer, OfferDetails product, int action) {
        this.action = action;
        this.activity = activity;
        this.phase = phase;
        // The period label arrives as period and is stored as priceText. It is appended after the
        // price and is not the price itself.
        this.priceText = period;
        this.offer = offer;
        this.product = product;
    }

    public final int action;

    public final PricingPhase phase;

    public final String priceText;

    public final ProductDetails offer;

    public final OfferDetails product;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                TextView priceView = (TextView) activity.binding.yearlyPriceText;
                // Trimming runs only when the price contains a dot. "$4.50" becomes "$4.5" and
                // "$12.00" becomes "$12." and then "$12". "€4,99" has no dot and is kept as it is.
                String price = this.phase.formattedPrice;
                // Drop trailing zeros and a dangling decimal point
                priceView.setText(price.contains(".") ? price.replaceAll("0*$", "").replaceAll("\\.$", "") : price);
                ((TextView) activity.binding.yearlyPeriodText).setText(" / ".concat(this.priceText));
                ((MaterialButton) activity.binding.yearlyButton).setOnClickListener(new OfferClickListener(activity, this.offer, this.product, 0));
                return;
            }
            default: {
                TextView priceView = (TextView) activity.binding.monthlyPriceText;
                // Same trimming as the yearly branch, here applied to the monthly phase's price.
                String price = this.phase.formattedPrice;
                priceView.setText(price.contains(".") ? price.replaceAll("0*$", "").replaceAll("\\.$", "") : price);
                ((TextView) activity.binding.monthlyPeriodText).setText(" for ".concat(this.priceText));
                // Action 1 marks the listener as the monthly one; OfferClickListener launches the
                // same billing flow for either action.
                activity.binding.monthlyButton.setOnClickListener(new OfferClickListener(activity, this.offer, this.product, 1));
                return;
            }
        }
    }
}
