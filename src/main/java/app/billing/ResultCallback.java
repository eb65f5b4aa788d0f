package app.billing;

import com.android.billingclient.api.BillingResult;

/**
 * Receives the outcome of a billing operation as a BillingResult.
 */
public interface ResultCallback {
	public void onResult(BillingResult result);
}
