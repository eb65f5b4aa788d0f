/*
 * Checks how the app's own subscription check sets and clears AppSettings.E: once at
 * WeatherActivity's start and once in the alarm-driven background run. It also checks that every
 * upsell entry point starts StoreActivity. Purchases come from StoreTest.purchase into
 * BillingManager's test data, which setUp clears. Each screen is built with setup() and then
 * idled, so the billing answers are handled before any assertion.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.withText;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import app.billing.BillingManager;
import app.prefs.AppSettings;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

// The "True Experience" flag: the app's own subscription check (at WeatherActivity's start and in
// the background task) keeps it, the upgrade snackbar and the other upsell entries open the store.
@RunWith(RobolectricTestRunner.class)
public class SubscriptionTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        BillingManager.clearTestData();
        // commit() writes synchronously, so these settings are in place before any activity reads
        // them.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).putBoolean("locationSetting", false).commit();
    }

    private static <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void upgradeSnackbarOpensTheStoreAndAHeldPlanUnlocksSearch() throws Exception {
        WeatherActivity free = start(WeatherActivity.class);
        // AppSettings.E is still false here, so the add button shows the upgrade snackbar instead
        // of opening the search dialog.
        free.findViewById(R.id.places_add_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View decor = free.getWindow().getDecorView();
        assertTrue(withText(decor, "This needs the True Experience").isShown());
        assertNull(free.searchDialog);
        withText(decor, "Upgrade").performClick();
        // The Upgrade action of that snackbar must start StoreActivity.
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // Bought on Play: the next start's check acknowledges it and turns the flag on.
        BillingManager.addTestPurchase(StoreTest.purchase("1_month_of_weather", 0, false));
        // A second, new WeatherActivity runs its start check against the purchase just added.
        WeatherActivity paid = start(WeatherActivity.class);
        assertTrue(BillingManager.testPurchases().get(0).c.optBoolean("acknowledged", true));
        assertEquals("True Experience activated!", ShadowToast.getTextOfLatestToast());
        assertTrue(AppSettings.E(app));
        paid.findViewById(R.id.places_add_button).performClick();
        // Now that AppSettings.E is true, the same button opens the search dialog.
        assertTrue(paid.searchDialog.isShowing());
    }

    @Test
    public void backgroundCheckTurnsTheFlagOffWhenThePlanIsNoLongerActive() throws Exception {
        // With notifications on, the background alarm is expected to be scheduled for
        // peekNextScheduledAlarm to find below.
        AppSettings.mainSettings(app).edit().putBoolean("weatherNotificationSetting", true).commit();
        BillingManager.addTestPurchase(StoreTest.purchase("1_year_of_weather", 0, true));
        start(WeatherActivity.class);
        assertTrue(AppSettings.E(app));

        // The plan lapsed and only a pending payment is left: the background run's check says so.
        BillingManager.clearTestData();
        BillingManager.addTestPurchase(StoreTest.purchase("1_year_of_weather", 4, false));
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Firing the earliest scheduled alarm runs the background task, and idling lets its posted
        // results land before the assertion.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(AppSettings.E(app));
    }

    @Test
    public void everyUpsellEntryOpensTheStore() {
        // The activities are kept and checked only after all clicks, because each one's shadow
        // holds its own queue of started intents.
        List<Activity> entries = new ArrayList<>();
        SettingsActivity settings = start(SettingsActivity.class);
        assertEquals("Free Experience.. Upgrade to True Experience!", settings.binding.trueInfoTextView.getText().toString());
        settings.binding.trueInfoTextView.performClick();
        entries.add(settings);

        NightTimeActivity nightTime = start(NightTimeActivity.class);
        withText(nightTime.getWindow().getDecorView(), "Get True Experience").performClick();
        entries.add(nightTime);

        // The widget id 7 is passed in the extra that a widget configuration screen receives.
        Intent configure = new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7);
        WidgetSettingActivity widgets = Robolectric.buildActivity(WidgetSettingActivity.class, configure).setup().get();
        View enabler = widgets.binding.widgetsEnablerLayout.root;
        assertEquals(View.VISIBLE, enabler.getVisibility());
        enabler.performClick();
        entries.add(widgets);

        // Each entry point must have started StoreActivity as its next activity.
        for (Activity entry : entries) {
            assertEquals(StoreActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
