package billing;

import java.util.List;

// Stand-in for Play Billing's QueryProductDetailsParams: the products to look up (built with
// ProductBuilder).

public final class QueryProductDetailsParams {

    public List<Product> productList;
}
