/*
 * Runs one request against the bound billing service and returns a result bundle in place of
 * throwing. It reads the service reference from the shared BillingManager under its lock. It then
 * forwards the API version, package name, SKU, item type and extras to that service. A missing
 * service or any exception becomes a result bundle built by u_2.c.
 */
package app.billing;

import android.os.BaseBundle;
import android.os.Bundle;
import android.os.DeadObjectException;

import com.google.android.gms.internal.play_billing.u_2;

import java.util.concurrent.Callable;

public final class BillingCallable implements Callable {
    public final BillingManager service;
    public final int apiVersion;
    public final String sku;
    public final String itemType;
    public final Bundle extras;

    public BillingCallable(BillingManager service, int apiVersion, String sku, String itemType, RequestListener listener, Bundle extras) {
        this.service = service;
        this.apiVersion = apiVersion;
        this.sku = sku;
        this.itemType = itemType;
        this.extras = extras;
    }

    @Override
    public final Object call() {
        try {
            com.google.android.gms.internal.play_billing.c_2 billingService;
            // Read under service.lock, the lock BillingManager exposes, so this sees one
            // consistent reference.
            synchronized (service.lock) {
                billingService = service.billingService;
            }
            // A null reference means no bound service, so this returns the disconnected result
            // with code 107 without calling out.
            if (billingService == null) {
                return u_2.c(BillingResults.serviceDisconnected, 107);
            }

            String packageName = service.context.getPackageName();
            return ((com.google.android.gms.internal.play_billing.a_2)billingService).k(apiVersion, packageName, sku, itemType, extras);
        } catch (DeadObjectException e) {
            BillingResult result = BillingResults.serviceDisconnected;
            String details = ErrorDetails.describe(e);
            BaseBundle bundle = u_2.c(result, 5);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }

            return bundle;
        } catch (Exception e) {
            BillingResult result = BillingResults.serviceError;
            String details = ErrorDetails.describe(e);
            BaseBundle bundle = u_2.c(result, 5);
            if (details != null) {
                bundle.putString("ADDITIONAL_LOG_DETAILS", details);
            }

            return bundle;
        }
    }
}
