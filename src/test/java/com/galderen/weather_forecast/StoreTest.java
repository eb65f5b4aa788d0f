/*
 * Drives StoreActivity in Robolectric against BillingManager's test data. Each test seeds products
 * through plan and purchases through purchase, then opens the store. It then checks the bound
 * views, the BillingFlowParams that a button tap records, the intents the taps start, and
 * AppSettings.E. setUp clears the test data before every test, so each one starts with no products
 * and no purchases. Sub-cases inside a test clear it again before opening a new store, so each
 * store sees only what was added for it.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.texts;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import app.billing.BillingManager;
import billing.BillingFlowParams;
import app.billing.OfferDetails;
import app.billing.PricingPhase;
import app.billing.ProductDetails;
import app.prefs.AppSettings;
import com.android.billingclient.api.Purchase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// The store: both plans with their prices, the held plan's status row, buy / upgrade / cancel,
// acknowledging a new purchase, managing on Play, refresh, and the two dialogs.
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

    /**
     * These are the bare subscriptions-page links expected from the list buttons. The per-plan
     * manage links append the sku and the app package as query parameters.
     */
    private static final String PLAY_SUBS = "https://play.google.com/store/account/subscriptions";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BillingManager.clearTestData();
    }

    // A subscription with one offer; pricePeriod holds price, period pairs, one per pricing phase.
    static ProductDetails plan(String id, String tag, String... pricePeriod) {
        // pricePeriod is read two entries at a time, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last price. For example, ("Free", "P1M", "€39.99",
        // "P1Y") gives two phases, a free month and then the yearly price. A null tag leaves the
        // offer without tags.
        ProductDetails product = new ProductDetails();
        product.productId = id;
        OfferDetails offer = new OfferDetails();
        // The buy test checks this token as id plus "-offer".
        offer.offerToken = id + "-offer";
        if (tag != null) {
            offer.offerTags.add(tag);
        }
        for (int i = 0; i < pricePeriod.length; i += 2) {
            PricingPhase phase = new PricingPhase();
            phase.formattedPrice = pricePeriod[i];
            phase.billingPeriod = pricePeriod[i + 1];
            offer.pricingPhases.pricingPhaseList.add(phase);
        }
        product.offerDetails = new ArrayList<>(Collections.singletonList(offer));
        return product;
    }

    // A purchase as Play reports it: purchaseState 0 purchased, 4 pending.
    static Purchase purchase(String productId, int purchaseState, boolean acknowledged) throws Exception {
        // The purchase is parsed from this JSON with an empty signature. The token, productId plus
        // "-token", is what the replace flows must pass as the old token.
        return new Purchase(new JSONObject().put("productIds", new JSONArray().put(productId))
                .put("purchaseState", purchaseState).put("purchaseToken", productId + "-token")
                .put("acknowledged", acknowledged).toString(), "");
    }

    private static StoreActivity open() {
        // Idling after setup processes the billing answers posted to the main looper, so the views
        // already show products and purchases when the test reads them.
        StoreActivity store = Robolectric.buildActivity(StoreActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return store;
    }

    private String nextUrl() {
        // getNextStartedActivity removes the intent it returns, so successive calls walk through
        // the started intents in order. If nothing was started it returns null, and the assertion
        // below then throws.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    @Test
    public void plansShowTheirPricesAndTheYearlyFreeTrial() {
        // The first phase is free, so the shown yearly price comes from the second phase, and the
        // trial section, label and note appear.
        BillingManager.addTestProduct(plan("1_year_of_weather", "free-trial", "Free", "P1M", "€39.99", "P1Y"));
        BillingManager.addTestProduct(plan("1_month_of_weather", null, "€4.00", "P1M"));

        StoreActivity store = open();

        assertEquals(View.VISIBLE, store.binding.offersLayout.getVisibility());
        assertEquals(View.VISIBLE, store.binding.offersHeader.getVisibility());
        assertEquals("€39.99", store.binding.yearlyPriceText.getText().toString());
        assertEquals(" / year", store.binding.yearlyPeriodText.getText().toString());
        assertEquals(View.VISIBLE, store.binding.trialSection.getVisibility());
        assertEquals("for a month", store.binding.priceLabel.getText().toString());
        assertEquals("FREE TRIAL", store.binding.yearlyStatusText.getText().toString());
        assertEquals(View.VISIBLE, store.binding.trialNote.getVisibility());
        // "4.00" loses its trailing zeros and its point
        assertEquals("€4", store.binding.monthlyPriceText.getText().toString());
        assertEquals(" for a month", store.binding.monthlyPeriodText.getText().toString());
        assertTrue(store.binding.monthlyButton.isEnabled());
        // No purchase was added, so this stays false even though both plans are on sale.
        assertFalse(AppSettings.E(app));
    }

    @Test
    public void emptyStoreOpensForBuyingAndRefreshLoadsTheOffers() {
        // With no products the offers still show, with an empty yearly price, no trial section and
        // an enabled monthly button.
        StoreActivity store = open();
        assertEquals(View.VISIBLE, store.binding.offersLayout.getVisibility());
        assertEquals("", store.binding.yearlyPriceText.getText().toString());
        assertEquals(View.GONE, store.binding.trialSection.getVisibility());
        assertTrue(store.binding.monthlyButton.isEnabled());

        // A yearly plan without a trial: its price comes from the first phase.
        BillingManager.addTestProduct(plan("1_year_of_weather", null, "€30.50", "P1Y"));
        BillingManager.addTestProduct(plan("1_month_of_weather", null, "€3.99", "P1M"));
        // The refresh click queries the products again, and idling delivers the answer to the
        // views.
        store.binding.refreshFl.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only trailing zeros are dropped: "€30.50" becomes "€30.5", while "€3.99" stays
        // unchanged.
        assertEquals("€30.5", store.binding.yearlyPriceText.getText().toString());
        assertEquals(View.GONE, store.binding.trialSection.getVisibility());
        assertEquals("€3.99", store.binding.monthlyPriceText.getText().toString());
    }

    @Test
    public void heldPlansShowTheirStatusAndManageOpensPlay() throws Exception {
        // State 0 is purchased and the purchase is already acknowledged, so no acknowledgement
        // step is expected before ACTIVE.
        BillingManager.addTestPurchase(purchase("1_year_of_weather", 0, true));
        StoreActivity yearly = open();
        assertEquals(View.VISIBLE, yearly.binding.yearlyActiveLayout.getVisibility());
        assertEquals(View.INVISIBLE, yearly.binding.monthlyActiveLayout.getVisibility());
        assertEquals("ACTIVE", yearly.binding.yearlyStatusText.getText().toString());
        assertEquals("MANAGE", yearly.binding.yearlyButton.getText().toString());
        // While the yearly plan is held, the monthly offer cannot be bought.
        assertFalse(yearly.binding.monthlyButton.isEnabled());
        assertTrue(AppSettings.E(app));
        yearly.binding.yearlyButton.performClick();
        assertEquals(PLAY_SUBS + "?sku=1_year_of_weather&package=com.galderen.weather_forecast", nextUrl());
        yearly.binding.allSubsFl.performClick();
        assertEquals(PLAY_SUBS, nextUrl());

        BillingManager.clearTestData();
        BillingManager.addTestPurchase(purchase("1_month_of_weather", 0, true));
        StoreActivity monthly = open();
        assertEquals("ACTIVE", monthly.binding.monthlyStatusText.getText().toString());
        assertEquals("EXTEND", monthly.binding.monthlyButton.getText().toString());
        assertEquals("UPGRADE", monthly.binding.yearlyButton.getText().toString());
        monthly.binding.monthlyButton.performClick();
        assertEquals(PLAY_SUBS + "?sku=1_month_of_weather&package=com.galderen.weather_forecast", nextUrl());

        // A pending payment is no subscription yet: PENDING, and the button opens Play's list.
        BillingManager.clearTestData();
        BillingManager.addTestPurchase(purchase("1_month_of_weather", 4, false));
        StoreActivity pending = open();
        assertEquals("PENDING", pending.binding.monthlyStatusText.getText().toString());
        assertFalse(AppSettings.E(app));
        pending.binding.monthlyButton.performClick();
        assertEquals(PLAY_SUBS, nextUrl());
    }

    @Test
    public void buyingEndsCancelledAndUpgradeReplacesTheHeldPlan() throws Exception {
        BillingManager.addTestProduct(plan("1_year_of_weather", null, "€39.99", "P1Y"));
        BillingManager.addTestProduct(plan("1_month_of_weather", null, "€4.99", "P1M"));
        StoreActivity store = open();
        // Nothing is held, so this is a plain purchase: no subscription update and no old token
        // are recorded.
        store.binding.yearlyButton.performClick();
        BillingFlowParams buy = BillingManager.lastFlowParams();
        assertEquals("1_year_of_weather", buy.productParamsList.get(0).productDetails.productId);
        assertEquals("1_year_of_weather-offer", buy.productParamsList.get(0).offerToken);
        assertNull(buy.productParamsList.get(0).subscriptionUpdate);
        assertNull(buy.oldTokenParams.oldToken);
        // Idling lets the billing flow's result arrive. It ends cancelled, and the checks below
        // confirm the store is unchanged.
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelled: the offers stay, nothing is held and the flag stays off.
        assertEquals(View.VISIBLE, store.binding.offersLayout.getVisibility());
        assertTrue(store.binding.monthlyButton.isEnabled());
        assertTrue(BillingManager.testPurchases().isEmpty());
        assertFalse(AppSettings.E(app));

        // From the monthly plan, UPGRADE to yearly is prorated (mode 1) and replaces its token.
        BillingManager.addTestPurchase(purchase("1_month_of_weather", 0, true));
        StoreActivity monthly = open();
        monthly.binding.yearlyButton.performClick();
        BillingFlowParams upgrade = BillingManager.lastFlowParams();
        assertEquals("1_year_of_weather", upgrade.productParamsList.get(0).productDetails.productId);
        assertEquals(1, upgrade.productParamsList.get(0).subscriptionUpdate.replacementMode);
        assertEquals("1_month_of_weather-token", upgrade.oldTokenParams.oldToken);

        // Any other held plan is replaced at full price (mode 4): a yearly holder's tap on the
        // yearly offer, re-armed by a refresh before the purchases answer comes back.
        BillingManager.clearTestData();
        BillingManager.addTestProduct(plan("1_year_of_weather", null, "€39.99", "P1Y"));
        BillingManager.addTestPurchase(purchase("1_year_of_weather", 0, true));
        StoreActivity yearly = open();
        yearly.binding.refreshFl.performClick();
        // runOneTask runs exactly one queued task. Using idle() here would also deliver the
        // purchases answer and change the state this tap is meant to hit.
        shadowOf(Looper.getMainLooper()).runOneTask(); // the products answer
        shadowOf(Looper.getMainLooper()).runOneTask(); // the yearly price row
        yearly.binding.yearlyButton.performClick();
        BillingFlowParams renew = BillingManager.lastFlowParams();
        assertEquals(4, renew.productParamsList.get(0).subscriptionUpdate.replacementMode);
        assertEquals("1_year_of_weather-token", renew.oldTokenParams.oldToken);
    }

    @Test
    public void newPurchaseShowsProcessingThenIsAcknowledgedWithAToast() throws Exception {
        BillingManager.addTestPurchase(purchase("1_year_of_weather", 0, false));
        // Only create() runs, so the watcher is in place before start and resume. That way it
        // records every status text set from then on, including the short-lived one.
        ActivityController<StoreActivity> controller = Robolectric.buildActivity(StoreActivity.class).create();
        List<String> shown = new ArrayList<>();
        controller.get().binding.yearlyStatusText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                shown.add(s.toString());
            }
        });
        controller.start().resume().visible();
        shadowOf(Looper.getMainLooper()).idle();

        // The first recorded text is the interim one, and the final text is ACTIVE once the
        // purchase has been acknowledged.
        assertEquals("PROCESSING..", shown.get(0));
        assertEquals("ACTIVE", controller.get().binding.yearlyStatusText.getText().toString());
        // optBoolean's default of true would also pass this assertion if the key were absent.
        assertTrue(BillingManager.testPurchases().get(0).c.optBoolean("acknowledged", true));
        assertEquals("True Experience activated!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.E(app));
    }

    @Test
    public void whySubscribeAndTermsDialogsAndTheContactMail() {
        StoreActivity store = open();
        store.binding.whySubscriptionLl.performClick();
        // getLatestDialog returns the most recently shown dialog, which here is the one the click
        // opened.
        Dialog why = ShadowDialog.getLatestDialog();
        assertTrue(why.isShowing());
        assertTrue(texts(why.getWindow().getDecorView()).contains(app.getString(R.string.why_subscription_text)));
        why.dismiss();

        store.binding.termsFl.performClick();
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        assertTrue(texts(terms.getWindow().getDecorView()).contains(app.getString(R.string.store_terms_text)));
        // The accept / deny row has no action in the store, so it is not offered.
        assertEquals(View.GONE, terms.findViewById(R.id.terms_accept_deny_view).getVisibility());
        // The contact link sits inside the included contact_url_layout, so it is looked up through
        // that container.
        TextView contact = terms.findViewById(R.id.contact_url_layout).findViewById(R.id.link_text_view);
        assertEquals("support@forecast-maker.example", contact.getText().toString());
        // The underline is tested as one bit of the paint flags, so any other flags that are set
        // do not matter.
        assertTrue((contact.getPaintFlags() & Paint.UNDERLINE_TEXT_FLAG) != 0);
        contact.performClick();
        Intent mail = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The mail is an ACTION_SEND intent whose selector carries a mailto: URI, which limits the
        // handling apps to mail apps.
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals(app.getString(R.string.app_name), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
