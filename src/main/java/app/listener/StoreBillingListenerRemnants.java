/*
 * Remnants of StoreBillingListener, left out of the build (pom <excludes>): the end of
 * processPurchases held an inlined copy of the billing client's queryPurchasesAsync (the
 * QueryPurchasesTask submitted with a 30 s TimeoutTask on the client's handler and executor, the
 * timeout result, its failure log and the shaded play_billing empty lists). They are Play Billing
 * internals that no public API offers; StoreBillingListener now calls the billing stand-in's
 * queryPurchasesAsync, and the copy's lines are kept here unchanged.
 */
package app.listener;

import app.billing.BillingManager;
import app.billing.BillingResult;
import app.billing.QueryPurchasesTask;
import app.billing.TimeoutTask;

final class StoreBillingListenerRemnants {
    /**
     * Queries "subs" purchases; the query task and the TimeoutTask both get the same
     * billingManager and purchaseListener, so either path reports to the same listener.
     */
    static void queryPurchases(BillingManager billingManager, StoreBillingListener purchaseListener) {
        // Purchases are queried with a 30000 ms (30 s) timeout. A null from submit means the task
        // was not started, so the listener is called directly with the timeout result.
        if (BillingManager.submit(new QueryPurchasesTask(billingManager, purchaseListener, "subs"), 30000L, new TimeoutTask(4, billingManager, purchaseListener), billingManager.getHandler(), billingManager.getExecutor()) == null) {
            // The same result object is both logged and passed to the listener, so the log and the
            // listener see identical details.
            BillingResult timeoutResult = billingManager.getTimeoutResult();
            billingManager.logFailure(25, 9, timeoutResult);
            com.google.android.gms.internal.play_billing.p_2 defaultList = com.google.android.gms.internal.play_billing.r_2.h;
            // On this path the listener is called on the calling thread before queryPurchases
            // returns; when submit returns non-null, this method does not call the listener
            // itself.
            purchaseListener.onPurchaseHistoryResult(timeoutResult, com.google.android.gms.internal.play_billing.w_2.k);
        }
    }
}
