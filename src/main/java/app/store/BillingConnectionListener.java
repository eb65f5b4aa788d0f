package app.store;

import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.galderen.weather_forecast.StoreActivity;

/**
 * Connection callback of the store's billing client: once connected (response code 0), the
 * store's products are queried. A lost connection is left to the next refresh or resume.
 */
public final class BillingConnectionListener implements BillingClientStateListener {
    public final StoreActivity activity;

    public BillingConnectionListener(StoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        if (billingResult.responseCode == 0) {
            activity.queryProductDetails();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
    }
}
