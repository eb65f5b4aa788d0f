package billing;

import java.util.List;

// Stand-in for Play Billing's BillingFlowParams (8.x shape): the products to buy, each with its
// offer and, for a plan change, its replacement mode; oldTokenParams names the purchase replaced.

public final class BillingFlowParams {

    public boolean packageNameSet;
    public ReplacementParams oldTokenParams;
    public List extraDetails;
    public List<ProductDetailsParams> productParamsList;
}
