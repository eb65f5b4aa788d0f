/*
 * Opens subscription management for one held purchase when its view is clicked, by passing the
 * stored Purchase to the store activity. Each branch makes the same call, so the outcome does not
 * depend on the action code.
 */
package app.listener;

import android.view.View;

import com.android.billingclient.api.Purchase;
import com.galderen.weather_forecast.StoreActivity;

public final class PurchaseClickListener implements View.OnClickListener {
    public final StoreActivity activity;
    public final Purchase purchase;

    public PurchaseClickListener(StoreActivity activity, Purchase purchase, int action) {
        this.action = action;
        this.activity = activity;
        this.purchase = purchase;
    }

    public final int action;

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                activity.openSubscriptionManagement(this.purchase);
                return;
            }
            default: {
                activity.openSubscriptionManagement(this.purchase);
                return;
            }
        }
    }
}
