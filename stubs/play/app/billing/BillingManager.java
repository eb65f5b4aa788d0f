package app.billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.listener.StoreBillingListener;
import app.store.BillingConnectionListener;

import billing.BillingFlowParams;
import billing.Product;
import billing.QueryProductDetailsParams;

import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

// Stand-in for Google Play Billing's client (BillingClient, which the app's code knows as
// BillingManager); the real one needs the Play Store app and cannot be had here. It plays the
// store for the app under Robolectric: it connects at once, knows no products and no purchases
// (the user has not paid), and every purchase flow ends as if the user cancelled it. Only a test's
// own call fills the product list (addTestProduct) or records a purchase (addTestPurchase).
// Answers arrive on the main looper, as the real client's do. It has only the members the app
// calls, under the names it calls them.

public final class BillingManager {

    // What the store holds, shared by every client: filled only by the test hooks below.
    private static final List<ProductDetails> products = new ArrayList<>();
    private static final List<Purchase> purchases = new ArrayList<>();
    private static BillingFlowParams lastFlowParams;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final PurchasesUpdateListener listener;

    // Set once the connection is up. The app reads this one flag under both names.
    public volatile boolean connected;
    public volatile boolean ready;

    // listener receives the end of every purchase flow.
    public BillingManager(Context context, PurchasesUpdateListener listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        }
        this.listener = listener;
    }

    // --- Test hooks ---

    // Makes the store offer this product from now on.
    public static synchronized void addTestProduct(ProductDetails product) {
        products.add(product);
    }

    // Records that the user holds this purchase (as if bought on Play).
    public static synchronized void addTestPurchase(Purchase purchase) {
        purchases.add(purchase);
    }

    // Forgets every product, purchase and flow: the store as a fresh install sees it.
    public static synchronized void clearTestData() {
        products.clear();
        purchases.clear();
        lastFlowParams = null;
    }

    // The purchases the store holds now (acknowledging one replaces it with its acknowledged copy).
    public static synchronized List<Purchase> testPurchases() {
        return new ArrayList<>(purchases);
    }

    // The parameters of the last purchase flow the app launched, or null.
    public static synchronized BillingFlowParams lastFlowParams() {
        return lastFlowParams;
    }

    // --- The client ---

    public boolean isReady() {
        return ready;
    }

    /**
     * Always posts a successful setup and never reports a disconnect, whereas the real client
     * binds to the Play Store's service, can fail to set up and can later call
     * onBillingServiceDisconnected.
     */
    public void startConnection(BillingConnectionListener stateListener) {
        mainHandler.post(() -> {
            connected = true;
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(0));
        });
    }

    // Answers with the queried products the store offers; the others come back unfetched.
    public void queryDetails(QueryProductDetailsParams params, StoreBillingListener responseListener) {
        ProductDetailsResult result = new ProductDetailsResult();
        int code = ready ? 0 : -1;
        if (ready) {
            synchronized (BillingManager.class) {
                for (Product wanted : params.productList) {
                    ProductDetails found = null;
                    for (ProductDetails product : products) {
                        if (product.productId.equals(wanted.productId)) {
                            found = product;
                            break;
                        }
                    }
                    if (found != null) {
                        result.productDetailsList.add(found);
                    } else {
                        result.unfetchedProductList.add(new UnfetchedProduct(wanted.productId, wanted.productType));
                    }
                }
            }
        }
        mainHandler.post(() -> responseListener.processPurchases(new BillingResult(code), result));
    }

    // Answers with the purchases the store holds (all of them are subscriptions, "subs").
    public void queryPurchasesAsync(String productType, PurchasesQueryListener responseListener) {
        List<Purchase> held = new ArrayList<>();
        int code = ready ? 0 : -1;
        // Any type other than "subs" gets an empty list here, while Play answers "inapp" with the
        // user's one-time purchases.
        if (ready && "subs".equals(productType)) {
            held = testPurchases();
        }
        List<Purchase> answer = held;
        mainHandler.post(() -> responseListener.onPurchaseHistoryResult(new BillingResult(code), answer));
    }

    // Opens the "purchase sheet": the flow starts, and the user leaves it without buying.
    public BillingResult launchFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return new BillingResult(-1);
        }
        synchronized (BillingManager.class) {
            lastFlowParams = params;
        }
        mainHandler.post(() -> listener.onPurchasesResult(new BillingResult(1), null));
        return new BillingResult(0);
    }

    // Marks the held purchase with this token as acknowledged; 8 (ITEM_NOT_OWNED) if none is held.
    public void acknowledgePurchase(AcknowledgeRequest params, ResultCallback responseListener) {
        int code = ready ? 8 : -1;
        if (ready) {
            synchronized (BillingManager.class) {
                for (int i = 0; i < purchases.size(); i++) {
                    Purchase held = purchases.get(i);
                    if (held.c().equals(params.purchaseToken)) {
                        try {
                            JSONObject json = new JSONObject(held.c.toString());
                            json.put("acknowledged", true);
                            purchases.set(i, new Purchase(json.toString(), ""));
                            code = 0;
                        } catch (JSONException e) {
                            code = 6;
                        }
                        break;
                    }
                }
            }
        }
        int answer = code;
        mainHandler.post(() -> responseListener.onResult(new BillingResult(answer)));
    }

    // The store screen's name for acknowledgePurchase.
    public void acknowledge(AcknowledgeRequest params, ResultCallback responseListener) {
        acknowledgePurchase(params, responseListener);
    }
}
