/*
 * Receives the outcome of a billing operation as a BillingResult.
 */
package app.billing;

public interface ResultCallback {
	public void onResult(BillingResult result);
}
