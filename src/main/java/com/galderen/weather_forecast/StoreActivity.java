/*
 * Runs the subscription store screen on top of a BillingManager obtained from AppHelpers. onCreate
 * binds about twenty views, then creates purchaseLiveData and the billing client, and attaches
 * click listeners with codes 4 to 7. onResume uses purchaseLiveData as the gate: while it holds no
 * purchase, it either queries the year and month subscription details or starts a connection
 * first. Once a purchase is known, it posts a delayed task instead. Billing results come back
 * through StoreBillingListener. onPurchasesUpdated posts the resolved Purchase into
 * purchaseLiveData, where ActivityStateObserver reacts to it, and launchBillingFlow reads the same
 * value to decide whether a purchase replaces an existing subscription.
 */
package com.galderen.weather_forecast;

import app.billing.BillingManager;
import app.billing.BillingResult;
import app.billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.QueryProductDetailsParams;
import billing.ProductBuilder;
import billing.Product;
import app.billing.UnitBinding;
import billing.ReplacementParams;
import billing.BillingFlowParams;
import billing.SubscriptionReplacement;
import app.billing.AcknowledgeRequest;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.lifecycle.MutableLiveData;

import backpress.EdgeToEdgeHelper;

import com.android.billingclient.api.Purchase;
import com.google.android.material.button.MaterialButton;

import app.callbacks.AppHelpers;
import app.callbacks.ConfigurableCallback;
import app.store.BillingConnectionListener;
import app.helpers.AppHelper;
import app.listener.ActivityStateObserver;
import app.listener.StoreBillingListener;
import app.listener.StoreClickListener;
import app.listener.StoreMessageTask;
import app.view2.WeatherHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import store.StoreBinding;

public class StoreActivity extends AppCompatActivity {
    public static final int DEFAULT_STATE;

    static {
        DEFAULT_STATE = 0;
    }

    public StoreBinding binding;
    /**
     * This holds the current Purchase, or null when none is known yet. onResume, launchBillingFlow
     * and onPurchasesUpdated all share it.
     */
    public MutableLiveData purchaseLiveData;
    /**
     * Created in onCreate. Its connected flag and isReady() decide in onResume whether a query can
     * be sent right away.
     */
    public BillingManager billingClient;

    /**
     * Maps ISO 8601 duration strings to display text. "P1M" gives "a month" and "P1Y" gives
     * "year". Any other value, for example "P3M", is returned as it is. A null period throws,
     * because equals is called on it.
     */
    public static String periodLabel(String period) {
        if (period.equals("P1M")) {
            return "a month";
        }
        return period.equals("P1Y") ? "year" : period;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EdgeToEdgeHelper.applyEdgeToEdge(this);
        AppHelpers.applyActivityTheme(this);

        View rootView = getLayoutInflater().inflate(R.layout.activity_store, null, false);
        // As in the other activity, id follows each lookup, so the final throw names the first
        // view that is missing.
        int id = R.id.all_subs_fl;
        FrameLayout allSubsFl = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.all_subs_fl);
        if (allSubsFl != null) {
            id = R.id.free_trial_duration_tv;
            TextView freeTrialDurationTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.free_trial_duration_tv);
            if (freeTrialDurationTv != null) {
                id = R.id.free_trial_root_ll;
                LinearLayout freeTrialRootLl = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.free_trial_root_ll);
                if (freeTrialRootLl != null) {
                    // The root view has to be a LinearLayout for this cast to succeed.
                    LinearLayout main = (LinearLayout) rootView;
                    id = R.id.refresh_fl;
                    FrameLayout refreshFl = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.refresh_fl);
                    if (refreshFl != null) {
                        id = R.id.terms_fl;
                        FrameLayout termsFl = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.terms_fl);
                        if (termsFl != null) {
                            id = R.id.true_month_btn;
                            MaterialButton trueMonthBtn = (MaterialButton) WeatherHelper.findViewInChildren(rootView, R.id.true_month_btn);
                            if (trueMonthBtn != null) {
                                id = R.id.true_month_duration_tv;
                                TextView trueMonthDurationTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_month_duration_tv);
                                if (trueMonthDurationTv != null) {
                                    id = R.id.true_month_price_tv;
                                    TextView trueMonthPriceTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_month_price_tv);
                                    if (trueMonthPriceTv != null) {
                                        id = R.id.true_month_root_ll;
                                        LinearLayout trueMonthRootLl = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.true_month_root_ll);
                                        if (trueMonthRootLl != null) {
                                            id = R.id.true_month_status_fl;
                                            FrameLayout trueMonthStatusFl = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.true_month_status_fl);
                                            if (trueMonthStatusFl != null) {
                                                id = R.id.true_month_status_tv;
                                                TextView trueMonthStatusTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_month_status_tv);
                                                if (trueMonthStatusTv != null) {
                                                    id = R.id.true_year_btn;
                                                    MaterialButton trueYearBtn = (MaterialButton) WeatherHelper.findViewInChildren(rootView, R.id.true_year_btn);
                                                    if (trueYearBtn != null) {
                                                        id = R.id.true_year_duration_tv;
                                                        TextView trueYearDurationTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_year_duration_tv);
                                                        if (trueYearDurationTv != null) {
                                                            id = R.id.true_year_onwards_tv;
                                                            TextView trueYearOnwardsTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_year_onwards_tv);
                                                            if (trueYearOnwardsTv != null) {
                                                                id = R.id.true_year_price_tv;
                                                                TextView trueYearPriceTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_year_price_tv);
                                                                if (trueYearPriceTv != null) {
                                                                    id = R.id.true_year_root_ll;
                                                                    LinearLayout trueYearRootLl = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.true_year_root_ll);
                                                                    if (trueYearRootLl != null) {
                                                                        id = R.id.true_year_status_fl;
                                                                        FrameLayout trueYearStatusFl = (FrameLayout) WeatherHelper.findViewInChildren(rootView, R.id.true_year_status_fl);
                                                                        if (trueYearStatusFl != null) {
                                                                            id = R.id.true_year_status_tv;
                                                                            TextView trueYearStatusTv = (TextView) WeatherHelper.findViewInChildren(rootView, R.id.true_year_status_tv);
                                                                            if (trueYearStatusTv != null) {
                                                                                id = R.id.why_subscription_ll;
                                                                                LinearLayout whySubscriptionLl = (LinearLayout) WeatherHelper.findViewInChildren(rootView, R.id.why_subscription_ll);
                                                                                if (whySubscriptionLl != null) {
                                                                                    this.binding = new StoreBinding(main, allSubsFl, freeTrialDurationTv, freeTrialRootLl, refreshFl, termsFl, trueMonthBtn, trueMonthDurationTv, trueMonthPriceTv, trueMonthRootLl, trueMonthStatusFl, trueMonthStatusTv, trueYearBtn, trueYearDurationTv, trueYearOnwardsTv, trueYearPriceTv, trueYearRootLl, trueYearStatusFl, trueYearStatusTv, whySubscriptionLl);
                                                                                    setContentView(main);

                                                                                    // The inset target is looked up by R.id.main after
                                                                                    // setContentView, so the layout must contain a view
                                                                                    // with that ID.
                                                                                    View insetTarget = findViewById(R.id.main);
                                                                                    ConfigurableCallback insetsCallback = new ConfigurableCallback(12);

                                                                                    ViewCompat.setOnApplyWindowInsetsListener(insetTarget, insetsCallback);

                                                                                    this.purchaseLiveData = new MutableLiveData();
                                                                                    // The observer is bound to this activity's
                                                                                    // lifecycle, so it receives values posted by
                                                                                    // onPurchasesUpdated only while the activity is
                                                                                    // active.
                                                                                    this.purchaseLiveData.observe(this, new ActivityStateObserver(1, this));

                                                                                    // StoreBillingListener gets this activity so that
                                                                                    // billing callbacks can call back into it.
                                                                                    this.billingClient = AppHelpers.getBillingClient(getApplication(), new StoreBillingListener(this));

                                                                                    this.binding.whySubscriptionLl.setOnClickListener(new StoreClickListener(this, 4));
                                                                                    this.binding.termsFl.setOnClickListener(new StoreClickListener(this, 5));
                                                                                    this.binding.refreshFl.setOnClickListener(new StoreClickListener(this, 6));
                                                                                    this.binding.allSubsFl.setOnClickListener(new StoreClickListener(this, 7));

                                                                                    return;
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // A null value means no purchase has been resolved yet, so product details still have to
        // be loaded.
        if (this.purchaseLiveData.getValue() == null) {
            // The manager counts as connected if either its own connected flag is set or isReady()
            // reports true.
            boolean connected = this.billingClient.connected || this.billingClient.isReady();
            if (connected) {
                queryProductDetails();
                return;
            } else {
                // When not connected, BillingConnectionListener receives this activity and handles
                // what happens once the connection is set up.
                this.billingClient.startConnection(new BillingConnectionListener(this));
                return;
            }
        }
        // Once a purchase is known, no query is made. StoreMessageTask with code 2 instead runs on
        // the app handler after 10000 ms, which is 10 seconds.
        ThisApp.handler.postDelayed(new StoreMessageTask(this, 2), 10000L);
    }

    public final void acknowledgePurchase(Purchase purchase) {
        StoreBillingListener listener = new StoreBillingListener(this);
        // The value from c() is used as the purchase token. A null token throws before any request
        // is sent.
        String token = purchase.c();
        if (token == null) {
            throw new IllegalArgumentException("Purchase token must be set");
        }
        AcknowledgeRequest params = new AcknowledgeRequest();
        params.purchaseToken = token;
        // The result of the acknowledgement goes to a new StoreBillingListener for this activity.
        this.billingClient.acknowledge(params, listener);
    }

    public final void openSubscriptionManagement(Purchase subscription) {
        String url;
        if (subscription != null) {
            // With a subscription, the first entry of a() becomes the sku parameter and the app's
            // package name is added. If a() is empty, get(0) throws.
            url = "https://play.google.com/store/account/subscriptions" + "?sku=" + ((String) subscription.a().get(0)) + "&package=" + getApplication().getPackageName();
        } else {
            url = "https://play.google.com/store/account/subscriptions";
        }
        AppHelper.openUrlInBrowser(getApplication(), url);
    }

    public final void launchBillingFlow(ProductDetails product, String offerToken) {
        // A non-null value means the user already has a purchase, and that turns this launch into
        // a subscription replacement.
        Purchase existingPurchase = (Purchase) this.purchaseLiveData.getValue();

        ProductDetailsParams.Builder params = new ProductDetailsParams.Builder();
        params.productDetails = product;

        // Any offer token stored on the product details is copied first, but the offerToken
        // argument then always replaces it.
        if (product.getOfferDetails() != null) {
            product.getOfferDetails().getClass();
            String token = product.getOfferDetails().offerToken;
            if (token != null) {
                params.offerToken = token;
            }
        }

        // An empty or null offerToken argument throws before any parameters are built.
        if (TextUtils.isEmpty(offerToken)) {
            throw new IllegalArgumentException("offerToken can not be empty");
        }
        params.offerToken = offerToken;
        boolean packageNameFlag = true;

        if (existingPurchase != null) {
            boolean isSubscribedToMonth = existingPurchase.a().contains("1_month_of_weather");
            SubscriptionReplacement updateParams = new SubscriptionReplacement();
            // If the existing purchase's a() contains "1_month_of_weather", the replacement mode
            // is 1. Otherwise it is 4.
            updateParams.replacementMode = isSubscribedToMonth ? 1 : 4;
            params.subscriptionUpdate = updateParams;
        }

        ArrayList productParams = new ArrayList();
        productParams.add(new ProductDetailsParams(params));
        ReplacementParams replacementFallback = new ReplacementParams();
        replacementFallback.allowEmpty = true;
        // The list always holds exactly one entry, and the checks below work on this copy.
        ArrayList productParamsCopy = new ArrayList(productParams);

        if (existingPurchase != null) {
            String oldToken = existingPurchase.c();
            // TextUtils.isEmpty(null) is true, so hasOldToken depends only on oldToken, and
            // hasExternalId below is always false. An existing purchase with an empty token
            // therefore throws the "must be provided" exception.
            boolean hasOldToken = !TextUtils.isEmpty(oldToken) || !TextUtils.isEmpty(null);
            boolean hasExternalId = true ^ TextUtils.isEmpty(null);
            if (hasOldToken && hasExternalId) {
                throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
            }
            if (!hasOldToken && !hasExternalId) {
                throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
            }

            // A fresh ReplacementParams with allowEmpty left unset replaces the fallback, and it
            // carries the old purchase token.
            replacementFallback = new ReplacementParams();
            replacementFallback.oldToken = oldToken;
        }

        BillingManager manager = this.billingClient;
        boolean empty = productParamsCopy.isEmpty();
        if (empty) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        int size = productParamsCopy.size();
        int index = 0;
        while (index < size) {
            Object item = productParamsCopy.get(index);
            index++;
            if ((ProductDetailsParams) item == null) {
                throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
            }
        }

        BillingFlowParams flowParams = new BillingFlowParams();
        // packageNameSet is true only when the product JSON has a non-empty "packageName" field.
        flowParams.packageNameSet = empty || ((ProductDetailsParams) productParamsCopy.get(0)).productDetails.json.optString("packageName").isEmpty() ? false : packageNameFlag;
        boolean oldTokenEmpty = TextUtils.isEmpty(replacementFallback.oldToken);
        boolean hasOldInfo = !(oldTokenEmpty && TextUtils.isEmpty(null));
        boolean externalIdEmpty = TextUtils.isEmpty(null);
        if (hasOldInfo && !externalIdEmpty) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        // Without an existing purchase, allowEmpty is still true, so a missing old token does not
        // throw here.
        if (!replacementFallback.allowEmpty && !hasOldInfo && externalIdEmpty) {
            throw new IllegalArgumentException("Old SKU purchase information(token/id) or original external transaction id must be provided.");
        }
        ReplacementParams oldTokenParams = new ReplacementParams();
        oldTokenParams.oldToken = replacementFallback.oldToken;
        flowParams.oldTokenParams = oldTokenParams;
        flowParams.extraDetails = new ArrayList<>();
        flowParams.productParamsList = productParamsCopy;

        // The manager launches the purchase UI. The result comes back asynchronously and is not
        // returned here.
        manager.launchFlow(this, flowParams);
    }

    public final void queryProductDetails() {
        // The year product is added before the month product, and both use the type "subs".
        ProductBuilder annualBuilder = new ProductBuilder(0, false);
        annualBuilder.productId = "1_year_of_weather";
        annualBuilder.productType = "subs";
        Product yearProduct = annualBuilder.build();

        ProductBuilder monthlyBuilder = new ProductBuilder(0, false);
        monthlyBuilder.productId = "1_month_of_weather";
        monthlyBuilder.productType = "subs";
        Product monthProduct = monthlyBuilder.build();

        ArrayList productList = new ArrayList();
        productList.add(yearProduct);
        productList.add(monthProduct);
        QueryProductDetailsParams allSubsQueryParams = new QueryProductDetailsParams();

        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }

        // Types are collected into a set, leaving out "play_pass_subs". Both products here are
        // "subs", so the set has size 1 and the check passes.
        HashSet typeSet = new HashSet();
        Iterator iterator = productList.iterator();
        while (iterator.hasNext()) {
            Product product = (Product) iterator.next();
            if (!"play_pass_subs".equals(product.productType)) {
                typeSet.add(product.productType);
            }
        }

        if (typeSet.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }

        allSubsQueryParams.productList = productList;
        if (allSubsQueryParams.productList == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        // Only the product list is copied into a new params object. The details come back to a new
        // StoreBillingListener.
        QueryProductDetailsParams params = new QueryProductDetailsParams();
        params.productList = allSubsQueryParams.productList;
        this.billingClient.queryDetails(params, new StoreBillingListener(this));
    }

    public final void onPurchasesUpdated(BillingResult billingResult, List purchases) {
        // The message task with code 0 is posted first, so it runs for cancellations as well as
        // for every other result.
        ThisApp.handler.post(new StoreMessageTask(this, 0));

        // response code 1: the user canceled the purchase
        boolean canceled = billingResult.responseCode == 1;
        if (canceled) {
            return;
        }

        // handlePurchaseResult resolves the purchases into a single Purchase. A null result leaves
        // purchaseLiveData empty, so the next onResume queries the products again.
        Purchase firstPurchase = AppHelpers.handlePurchaseResult(getApplication(), billingResult, purchases, false);
        MutableLiveData liveData = this.purchaseLiveData;
        // postValue can be called from any thread. The value reaches the observer on the main
        // thread.
        liveData.postValue(firstPurchase);
    }
}
