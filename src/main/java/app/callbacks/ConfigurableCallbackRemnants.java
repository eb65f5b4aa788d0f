/*
 * Remnants of ConfigurableCallback, left out of the build (pom <excludes>): the billing result
 * and action-step callbacks (kinds 5 to 9), copies of library internals. No job reaches them and
 * the pinned libraries lack the classes they use, so their lines are kept here unchanged.
 */
package app.callbacks;

import actions.ActionArgs;
import actions.ActionHost;
import actions.ActionStep;

import app.billing.BillingCallback;
import app.billing.BillingResponse;

import java.util.List;


final class ConfigurableCallbackRemnants {
    /**
     * Selects which ActionHost call applyAction makes; nothing in this class assigns it.
     */
    int kind;

    /**
     * The empty body means a billing result with nothing in it is ignored.
     */
    @Override
    public void onEmptyResult(BillingResponse billingResult, List list) {
    }

    @Override
    public void applyAction(ActionHost actionHost, ActionArgs actionArgs) {
        // Kinds 5 to 8 map to withArgs, withTarget, withFlag and commit in that order. Any other
        // value, including 9 or an unset 0, falls to cancel.
        switch (kind) {
            case 5:
                actionHost.withArgs(actionArgs);
                return;
            case 6:
                actionHost.withTarget(actionArgs);
                return;
            case 7:
                actionHost.withFlag(actionArgs);
                return;
            case 8:
                actionHost.commit();
                return;
            default:
                actionHost.cancel();
                return;
        }
    }

}
