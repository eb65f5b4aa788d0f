/*
 * Drives the main weather screen through Robolectric against canned weather and geocoding data and
 * checks what each view shows. Each test saves a place or a fake device position, starts the
 * activity through an ActivityController and polls until the view model publishes a report. Later
 * steps change stored settings or static ThisApp flags and cycle the activity to see how it
 * reacts. The controller and activity fields always hold the most recent screen, so helpers read
 * whichever instance the last start() built. Static flags and stored settings outlive a test in
 * the same process, which is why setUp clears them first.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.deviceAt;
import static testing.TestSupport.settle;
import static testing.TestSupport.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.billing.BillingManager;
import com.android.billingclient.api.Purchase;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.format.DateTimeFormats;
import app.model.KeyedItem;
import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.view2.WeatherHelper;
import app.weather.day.DayFragment;
import app.weather.day.ForecastFragment;
import bindings.PlaceBinding;
import model.DailyForecast;
import geocoding.GeocodingService;
import testing.TestSupport;
import testing.WeatherKitRule;

// The main screen as the user meets it: the weather loaded on start, the today page, the day
// pages, paging, pull to refresh, the alerts dialog and the links, the menu sheet, the launch-time
// prompts and the reactions to settings changed while the screen is up.
@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * JUnit only applies a rule held in a public field, so this field cannot be made private.
     */
    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application app;
    /**
     * Replaced on every start(); the lifecycle calls in restart() and the tests act on whichever
     * screen was built last.
     */
    private ActivityController<WeatherActivity> controller;
    private WeatherActivity activity;

    @Before
    public void setUp() throws Exception {
        // The view model factory, test places and test purchases are static, so values left by an
        // earlier test would leak into this one unless reset.
        TestSupport.resetViewModelFactory();
        app = RuntimeEnvironment.getApplication();
        GeocodingService.clearTestData();
        BillingManager.clearTestData();
        // These ThisApp flags are static and are read when the screen resumes, so a flag left true
        // by a previous test would force an unexpected reload.
        ThisApp.forceRefresh = ThisApp.settingsChanged = ThisApp.needsRefresh = ThisApp.placeChanged = false;
        // Without isInitialSetupDone the activity finishes and opens the welcome wizard (see
        // WelcomeTest), and showTermsUpdate would put a notice dialog over the screen; commit()
        // writes synchronously, so both values are stored before any activity reads them.
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).putBoolean("showTermsUpdate", false).commit();
    }

    /**
     * Stores a fixed place and turns location mode off, so the next load uses this place instead
     * of the device position; a later test calls it while the screen is already up to trigger a
     * place change.
     */
    private void livesIn(String name, double lat, double lng) {
        KeyedItem place = new KeyedItem();
        // The chained assignment gives all three name fields the same value, which is what the
        // title assertions compare against.
        place.shortName = place.name = place.placeName = name;
        place.extraDetails = "Somewhere";
        place.latitude = lat;
        place.longitude = lng;
        place.countryCode = "GB";
        WeatherHelper.saveCurrentPlace(app, place);
        AppSettings.setLocationSetting(app, false);
    }

    private WeatherActivity start() {
        // setup() runs create, start, postCreate, resume and makes the window visible, so the
        // layout and fragments exist once it returns.
        controller = Robolectric.buildActivity(WeatherActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    private WeatherReport shown() {
        // Stays null until a load completes, so a null value means nothing has been shown yet.
        return activity.weatherViewModel.selectedPlace.getValue();
    }

    private void startAndLoad() {
        start();
        // The weather fetch is asynchronous, so start() alone does not guarantee a report; waitFor
        // polls until one is published.
        waitFor(() -> shown() != null);
        assertNotNull(shown());
    }

    private String title() {
        return activity.binding.titleTextView.getText().toString();
    }

    private ForecastFragment today() {
        // ViewPager2's FragmentStateAdapter tags each fragment "f" followed by its item id, so
        // "f0" is the today page and "f" + n is day page n, which shows days[n - 1].
        return (ForecastFragment) activity.getSupportFragmentManager().findFragmentByTag("f0");
    }

    private DayFragment dayPage(int page) {
        return (DayFragment) activity.getSupportFragmentManager().findFragmentByTag("f" + page);
    }

    private void restart() {
        // Running the whole pause-to-resume cycle makes the activity run its resume logic again,
        // and idling the main looper lets the work it posts finish before the test continues.
        controller.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savedPlaceLoadsOnStartAndIsNotReloadedWithinTwentyMinutesUnlessForced() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        assertEquals("Bristol", title());
        assertEquals(View.VISIBLE, activity.binding.weatherViewPager.getVisibility());
        assertEquals(View.GONE, activity.binding.loadingLayout.getVisibility());
        WeatherReport first = activity.weatherViewModel.weatherReport.getValue();
        assertEquals(51.45, first.place.latitude, 0);

        // Resuming inside the reload window keeps the cached report, so the very same object is
        // expected.
        restart();
        settle();
        assertSame(first, activity.weatherViewModel.weatherReport.getValue());

        // forceRefresh overrides the window; the screen also clears it, so it applies to one
        // resume only.
        ThisApp.forceRefresh = true;
        restart();
        waitFor(() -> activity.weatherViewModel.weatherReport.getValue() != first);
        assertNotSame(first, activity.weatherViewModel.weatherReport.getValue());
        assertFalse(ThisApp.forceRefresh);

        WeatherReport second = activity.weatherViewModel.weatherReport.getValue();
        // Pushing the last resume back by 21 * 60 * 1000 = 1,260,000 ms puts it more than twenty
        // minutes in the past, so the next resume must fetch again without any flag.
        activity.lastResumeTime -= 21 * 60 * 1000;
        restart();
        waitFor(() -> activity.weatherViewModel.weatherReport.getValue() != second);
        assertNotSame(second, activity.weatherViewModel.weatherReport.getValue());
    }

    @Test
    public void gpsModeLoadsTheDevicePositionAndADeniedPermissionSaysSo() {
        // The fake device position and the geocoder's test place share coordinates, so reverse
        // geocoding resolves to Paris.
        deviceAt(app, 48.85, 2.35);
        GeocodingService.addTestPlace("Paris", "Ile-de-France", "France", "FR", 48.85, 2.35);
        AppSettings.setLocationSetting(app, true);

        start();
        settle();
        // With no location permission granted nothing can load, so no report is published and the
        // loading layout stays on screen.
        assertNull(shown());
        assertEquals(View.VISIBLE, activity.binding.loadingLayout.getVisibility());
        // Reports a refusal (-1 is PackageManager.PERMISSION_DENIED) for request code 2, the path
        // a user denying the prompt would take.
        activity.onRequestPermissionsResult(2, new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, new int[] {-1});
        settle();
        assertEquals(View.VISIBLE, activity.binding.loadingMessage.getVisibility());
        assertTrue(activity.binding.loadingMessage.getText().toString().startsWith("Location is off"));

        // With both permissions granted a fresh screen reads the position, and the geocoded short
        // name is saved as placeShortName.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        start();
        waitFor(() -> shown() != null);
        assertEquals("Paris", title());
        assertEquals(48.85, shown().place.latitude, 0.001);
        assertEquals("Paris", AppSettings.mainSettings(app).getString("placeShortName", ""));
    }

    @Test
    public void todayPageShowsTheCurrentWeatherTheAlertCardAndSevenDays() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        WeatherReport report = shown();
        ForecastFragment page = today();
        DailyForecast day = (DailyForecast) report.days.get(0);

        assertEquals(report.current.temperature + "°", page.binding.currentTemp.getText().toString());
        assertEquals("Feels " + report.current.feelsLike + "°", page.binding.feelsLike.getText().toString());
        assertEquals(report.current.humidity + "%", page.binding.humidity.getText().toString());
        assertEquals(report.current.conditionText, page.binding.currentSummary.getText().toString());
        assertEquals(report.nextHour.summary, page.binding.precipitationSummary.getText().toString());
        assertEquals("UV Index " + report.current.uvIndex, page.binding.uvIndex.getText().toString());
        assertEquals("High " + day.high + "°", page.binding.highTemp.getText().toString());
        // The low text carries its own leading comma and spaces, so it reads as one line after the
        // high text.
        assertEquals(",  Low " + day.low + "°", page.binding.lowTemp.getText().toString());
        assertEquals(report.current.wind, page.binding.wind.getText().toString());
        // The sun time ends in "today" or "tomorrow" depending on whether the next sun event falls
        // before or after midnight, so only that suffix is matched.
        assertTrue(page.binding.sunTime.getText().toString().matches(".+, (today|tomorrow)"));
        assertEquals(View.GONE, page.binding.unitLabel.getVisibility());
        assertEquals(View.GONE, page.binding.lastUpdatedRow.getVisibility());
        assertNotNull(page.binding.currentIcon.getDrawable());

        assertEquals(View.VISIBLE, page.binding.alertCard.getVisibility());
        // The fixture for this place holds three alerts: the card shows the first one's title and
        // counts the other two as "+ 2 more".
        assertEquals("ALERT! (severe severity)", page.binding.alertTitle.getText().toString());
        assertEquals("+ 2 more", page.binding.moreAlerts.getText().toString());
        // One row per day; row 0 is today, so row 1 is labelled "Tomorrow".
        assertEquals(7, page.binding.forecastRecyclerView.getAdapter().getItemCount());
        RecyclerView.ViewHolder row = page.binding.forecastRecyclerView.findViewHolderForAdapterPosition(1);
        assertEquals("Tomorrow", ((TextView) row.itemView.findViewById(R.id.item_weather_day_time_text_view)).getText().toString());
    }

    @Test
    public void todayPageWithoutAlertsOrNextHourAndFromTheCacheWhenTheServiceIsDown() {
        livesIn("Invercargill", -39.5, 168.35);
        startAndLoad();
        ForecastFragment page = today();
        WeatherReport report = shown();
        // The response for this place has no next-hour block and no alerts, as these assertions
        // show.
        assertNull(report.nextHour);
        assertEquals(View.GONE, page.binding.alertCard.getVisibility());
        // With no next-hour data the precipitation line falls back to a daily phrase, either "No
        // precipitation" or a percentage chance, followed by more text.
        assertTrue(page.binding.precipitationSummary.getText().toString().matches("(No precipitation|\\d+% chance .+), .*"));

        // Pointing the service base URL at a local port makes the forced fetch fail, so the report
        // must come from the cached response file and is marked not current.
        AppSettings.mainSettings(app).edit().putString("weatherKitBaseUrl", "http://127.0.0.1:1").commit();
        ThisApp.forceRefresh = true;
        restart();
        waitFor(() -> shown() != report);
        assertFalse(shown().isCurrent);
        // A report that is not current reveals the last-updated row, and the loading layout stays
        // hidden because there is still data to show.
        assertEquals(View.VISIBLE, today().binding.lastUpdatedRow.getVisibility());
        assertTrue(today().binding.lastUpdated.getText().toString().startsWith("Last updated - Today, "));
        assertEquals(View.GONE, activity.binding.loadingLayout.getVisibility());

        // With the cached response deleted and the service still failing there is nothing to fall
        // back on, so the loading message explains that no weather data exists.
        new File(app.getCacheDir(), "weather_kit_response.text").delete();
        ThisApp.forceRefresh = true;
        restart();
        waitFor(() -> activity.binding.loadingMessage.getVisibility() == View.VISIBLE);
        assertTrue(activity.binding.loadingMessage.getText().toString().startsWith("No weather data"));
    }

    @Test
    public void dayPagesShowEachDayAndATapInTheSevenDayListOpensIt() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        DailyForecast first = (DailyForecast) shown().days.get(0);
        // Day page 1 shows days[0], the same day the today page summarises, with its full detail.
        DayFragment page = dayPage(1);
        assertEquals(first.high + "°", page.binding.highTemp.getText().toString());
        assertEquals(first.low + "°", page.binding.lowTemp.getText().toString());
        assertEquals(first.summary, page.binding.summary.getText().toString());
        assertTrue(page.binding.dayNightSummary.getText().toString().endsWith(" till morning"));
        assertEquals("UV Index " + first.uvIndex, page.binding.uvIndex.getText().toString());
        assertEquals(DateTimeFormats.formatDate("d MMMM", first.time), page.binding.date.getText().toString());
        assertEquals(View.VISIBLE, page.binding.hourlyList.getVisibility());
        assertEquals(first.hours.size(), page.binding.hourlyList.getAdapter().getItemCount());
        // The fixture has no hourly entries for the day on page 5, so its list is replaced by the
        // no-hourly-data view.
        assertEquals(View.VISIBLE, dayPage(5).binding.noHourlyData.getVisibility());
        assertEquals(View.GONE, dayPage(5).binding.hourlyList.getVisibility());

        // Row 2 of the seven-day list is days[2]; since the today page is page 0, that day lives
        // on page 3.
        today().binding.forecastRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        settle();
        assertEquals(3, activity.binding.weatherViewPager.getCurrentItem());
        assertEquals(DateTimeFormats.formatDate("EEEE", ((DailyForecast) shown().days.get(2)).time), title());
    }

    @Test
    public void pagingSetsTheTitleAndBackReturnsToToday() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        // Passing false jumps without animation, so the title updates as soon as the looper
        // settles.
        activity.binding.weatherViewPager.setCurrentItem(1, false);
        settle();
        assertEquals("Today", title());
        // Pull to refresh and the menu button belong to the today page only, so both are switched
        // off on the day pages.
        assertFalse(activity.binding.refreshLayout.isEnabled());
        assertEquals(View.GONE == activity.binding.menuFab.getVisibility() || View.INVISIBLE == activity.binding.menuFab.getVisibility(), true);
        activity.binding.weatherViewPager.setCurrentItem(2, false);
        settle();
        assertEquals("Tomorrow", title());
        activity.binding.weatherViewPager.setCurrentItem(7, false);
        settle();
        assertEquals(DateTimeFormats.formatDate("EEEE", ((DailyForecast) shown().days.get(6)).time), title());

        // On a day page Back returns to the today page and restores its title and menu button
        // instead of closing the activity.
        activity.getOnBackPressedDispatcher().onBackPressed();
        settle();
        assertEquals(0, activity.binding.weatherViewPager.getCurrentItem());
        assertEquals("Bristol", title());
        assertEquals(View.VISIBLE, activity.binding.menuFab.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void pullToRefreshReloadsForThePremiumUserOnly() throws Exception {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        // Pull to refresh stays disabled until a premium purchase is known.
        assertFalse(activity.binding.refreshLayout.isEnabled());

        // purchaseState 1 is Purchase.PurchaseState.PURCHASED, so the billing fake reports an
        // active purchase of this product.
        BillingManager.addTestPurchase(new Purchase("{\"productIds\":[\"1_year_of_weather\"],\"purchaseState\":1}", ""));
        // The first restart lets the billing query run and store its result, polled through
        // AppSettings.E; the second restart makes the screen re-read that stored result and enable
        // the refresh layout.
        restart();
        waitFor(() -> AppSettings.E(app));
        restart();
        assertTrue(activity.binding.refreshLayout.isEnabled());

        WeatherReport before = activity.weatherViewModel.weatherReport.getValue();
        // SwipeRefreshLayout has no public way to fire its listener, so the private mListener
        // field is read by reflection and onRefresh is called as a pull gesture would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // Refreshing is switched on first so that the later false shows the activity turned the
        // spinner off after the reload finished.
        activity.binding.refreshLayout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.binding.refreshLayout)).onRefresh();
        waitFor(() -> activity.weatherViewModel.weatherReport.getValue() != before);
        assertNotSame(before, activity.weatherViewModel.weatherReport.getValue());
        assertFalse(activity.binding.refreshLayout.isRefreshing());
    }

    @Test
    public void alertCardOpensAllAlertsWhoseLinksAndTheAttributionOpenTheBrowser() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        WeatherReport report = shown();
        today().binding.alertOpenButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        RecyclerView list = dialog.findViewById(R.id.alert_diag_alert_list);
        // The dialog's RecyclerView must lay out before findViewHolderForAdapterPosition can
        // return a row.
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        // Each alert row's link opens an ACTION_VIEW intent carrying that alert's url, so row 1
        // must carry alerts[1].url.
        list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.link_tv).performClick();
        Intent browser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(((model.WeatherAlert) report.alerts.get(1)).url, browser.getDataString());

        // The details button opens the report's own link in the same way.
        today().binding.detailsButton.performClick();
        assertEquals(report.link, shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuSheetOpensWithVersionAndSummaryClosesOnOutsideTouchOrPauseAndOpensItsRows() {
        // Robolectric's mutable package info lets the test set the versionName that the about row
        // shows.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.versionName = "3.2.1";
        // "si" shows as Metric, and with only the weather notification on the summary reads "Some
        // notifications on".
        AppSettings.mainSettings(app).edit().putString("unitSetting", "si").putBoolean("weatherNotificationSetting", true).commit();
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        PlaceBinding menu = (PlaceBinding) activity.binding.mainMenu;

        activity.binding.menuFab.performClick();
        // BottomSheetBehavior state 3 is STATE_EXPANDED and 4 is STATE_COLLAPSED.
        waitFor(() -> activity.bottomSheetBehavior.getState() == 3);
        assertEquals(3, activity.bottomSheetBehavior.getState());
        assertTrue(menu.aboutInfoText.getText().toString().startsWith("3.2.1"));
        assertEquals("Units Metric, Some notifications on", menu.settingsInfoText.getText().toString());

        // A down event near the top-left corner falls outside the open sheet and collapses it.
        activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        waitFor(() -> activity.bottomSheetBehavior.getState() == 4);
        assertEquals(4, activity.bottomSheetBehavior.getState());

        activity.binding.menuFab.performClick();
        waitFor(() -> activity.bottomSheetBehavior.getState() == 3);
        // Pausing the screen also collapses an open sheet.
        controller.pause();
        waitFor(() -> activity.bottomSheetBehavior.getState() == 4);
        assertEquals(4, activity.bottomSheetBehavior.getState());
        controller.resume();
        AppSettings.mainSettings(app).edit().putString("unitSetting", "uk").putBoolean("alertNotificationSetting", true)
                .putBoolean("dayNotificationSetting", true).putBoolean("nightNotificationSetting", true).commit();
        // The summary is rebuilt each time the sheet opens, so "uk" plus all four notification
        // flags show at once as "Units UK, Notifications on" without a restart.
        activity.binding.menuFab.performClick();
        assertEquals("Units UK, Notifications on", menu.settingsInfoText.getText().toString());

        menu.settingsView.performClick();
        assertEquals(SettingsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        menu.aboutView.performClick();
        assertEquals(StrawberryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void termsNoticeShowsOnceAndTheRatingPromptOnLaunches36To39() {
        // The count of 34 leaves the first start below the prompt range, and the second start
        // reaches it.
        AppSettings.mainSettings(app).edit().putBoolean("showTermsUpdate", true).putInt("appLaunchCount", 34).commit();
        livesIn("Bristol", 51.45, -2.58);
        start();
        // showTermsUpdate makes the first start show the terms notice; dismissing it must close
        // it.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.dia_notice_dismiss_button).performClick();
        assertFalse(notice.isShowing());
        assertEquals(View.GONE, activity.binding.ratingMenuButton.getVisibility());
        controller.pause().stop().destroy();

        start();
        // The next screen shows no new dialog, so the notice appears only once.
        assertSame(notice, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, activity.binding.ratingMenuButton.getVisibility());
        activity.binding.ratingMenuButton.performClick();
        Dialog rating = ShadowDialog.getLatestDialog();
        // Rating opens the store page for this package, hides the button and resets the launch
        // count to 0, so the prompt does not return right away.
        rating.findViewById(R.id.diag_rating_rate_button).performClick();
        assertFalse(rating.isShowing());
        assertEquals(View.GONE, activity.binding.ratingMenuButton.getVisibility());
        assertEquals("market://details?id=com.galderen.weather_forecast", shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals(0, AppSettings.mainSettings(app).getInt("appLaunchCount", -1));

        // Storing 37 puts the next start inside the prompt range again; the feedback button sends
        // an ACTION_SEND intent instead.
        AppSettings.mainSettings(app).edit().putInt("appLaunchCount", 37).commit();
        start();
        activity.binding.ratingMenuButton.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diag_rating_feedback_button).performClick();
        assertEquals(Intent.ACTION_SEND, shadowOf(app).getNextStartedActivity().getAction());
        // Storing 39 puts the next start past the range, so the button stays hidden and the count
        // is reset to 0.
        AppSettings.mainSettings(app).edit().putInt("appLaunchCount", 39).commit();
        start();
        assertEquals(View.GONE, activity.binding.ratingMenuButton.getVisibility());
        assertEquals(0, AppSettings.mainSettings(app).getInt("appLaunchCount", -1));
    }

    @Test
    public void rotationHidesThePlacesAndShowsTheRotateHint() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        PlaceBinding menu = (PlaceBinding) activity.binding.mainMenu;
        activity.binding.menuFab.performClick();
        // The current configuration is copied so that only the orientation differs when it is
        // delivered.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // In landscape the menu sheet shows its error view with the rotate hint and hides both the
        // place list and the content.
        assertEquals(View.VISIBLE, menu.errorView.getVisibility());
        assertEquals(View.GONE, menu.placesRecyclerView.getVisibility());
        assertEquals(View.GONE, menu.contentView.getVisibility());

        Configuration portrait = new Configuration(landscape);
        portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(portrait);
        assertEquals(View.GONE, menu.errorView.getVisibility());
        assertEquals(View.VISIBLE, menu.contentView.getVisibility());
    }

    @Test
    public void upgradeStepsRunOnceForAnOlderStoredVersion() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        // A version code of 320 is compared with the stored announcementNumber of 190, so upgrade
        // steps run at launch.
        info.setLongVersionCode(320);
        File oldCache = new File(app.getCacheDir(), "weather_json.text");
        assertTrue(oldCache.createNewFile() || oldCache.exists());
        AppSettings.mainSettings(app).edit().putLong("announcementNumber", 190).putBoolean("showOldNotice", true).commit();
        // The widget theme is stored under the old key "OsloTheme" and read back under
        // "7.Oslo.Theme", the widget id joined with its place.
        AppSettings.widgetSettings(app).edit().putStringSet("widgetIds", java.util.Collections.singleton("7")).putString("7", "Oslo")
                .putInt("OsloTheme", 3).commit();
        livesIn("Bristol", 51.45, -2.58);
        start();
        // After the upgrade the stored number matches the app version, showOldNotice is removed,
        // and at 190 the old cache file is kept.
        assertEquals(320, AppSettings.mainSettings(app).getLong("announcementNumber", 0));
        assertFalse(AppSettings.mainSettings(app).contains("showOldNotice"));
        assertTrue(oldCache.exists());
        assertEquals(3, AppSettings.widgetSettings(app).getInt("7.Oslo.Theme", 0));

        // A stored number of 150 takes the branch that deletes the old cache file, and the number
        // is raised to 320 again.
        AppSettings.mainSettings(app).edit().putLong("announcementNumber", 150).commit();
        start();
        assertFalse(oldCache.exists());
        assertEquals(320, AppSettings.mainSettings(app).getLong("announcementNumber", 0));
    }

    @Test
    public void aNewPlaceResetsTheTitleAndReloadsAndANewThemeRecreatesTheScreen() {
        livesIn("Bristol", 51.45, -2.58);
        startAndLoad();
        WeatherReport bristol = shown();
        // Saving a new place while the screen is up resets the title to the app name and hides the
        // pager until the new report arrives.
        livesIn("Leeds", 53.8, -1.55);
        assertEquals("Weather + Forecast", title());
        assertEquals(View.GONE, activity.binding.weatherViewPager.getVisibility());
        waitFor(() -> shown() != bristol);
        assertEquals("Leeds", title());
        assertEquals(View.VISIBLE, activity.binding.weatherViewPager.getVisibility());

        // Settings opens over the main screen, Monet is chosen there, and Back returns.
        controller.pause().stop();
        // The Settings screen is built as a separate activity while the main one is stopped, as it
        // would be when opened over it.
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        settings.get().binding.themeMonetLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        settings.pause().stop().destroy();
        controller.restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        // Coming back after a theme change rebuilds the main screen, so the controller now holds a
        // different activity instance whose theme resolves colorAccent to the Monet accent.
        assertNotSame(activity, controller.get());
        android.util.TypedValue accent = new android.util.TypedValue();
        controller.get().getTheme().resolveAttribute(R.attr.colorAccent, accent, true);
        assertEquals(app.getColor(R.color.weather_monet_accent), accent.data);
        // The replaced screen no longer reacts to a new place
        livesIn("York", 53.96, -1.08);
        assertEquals("Leeds", title());
    }
}
