/*
 * Runnable that billing code posts to the main handler to update the store screen. Code 0 reveals
 * the offers header and list, code 1 shows a short toast, and any other code queries product
 * details when billing is ready or starts a connection otherwise. StoreBillingListener posts it
 * with code 1 after a successful result.
 */
package app.listener;

import android.view.View;
import android.widget.Toast;

import app.store.BillingConnectionListener;
import com.galderen.weather_forecast.StoreActivity;

public final class StoreMessageTask implements Runnable {
    public final StoreActivity activity;

    public StoreMessageTask(StoreActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    public final int action;

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                activity.binding.offersLayout.setVisibility(View.VISIBLE);
                activity.binding.offersHeader.setVisibility(View.VISIBLE);
                return;
            }
            case 1: {
                Toast.makeText(activity.getApplication(), "True Experience activated!", Toast.LENGTH_SHORT).show();
                return;
            }
            default: {
                if (activity.billingClient.ready ? true : activity.billingClient.isReady()) {
                    activity.queryProductDetails();
                } else {
                    activity.billingClient.startConnection(new BillingConnectionListener(activity));
                }
                return;
            }
        }
    }
}
