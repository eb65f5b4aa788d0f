/*
 * Builds the settings activity under Robolectric over preferences each test writes directly, then
 * clicks its rows, chips, switches and dialogs and checks what is stored in AppSettings, which
 * static ThisApp flags are raised, which permissions are requested and which intents are started.
 * setUp clears static test data and flags and fixes the clock format and the exact-alarm
 * permission, so every test starts the same way; subscribe(app) makes a test's account paid.
 * Permission flows are completed by calling onRequestPermissionsResult by hand after changing what
 * the shadow application grants, and started activities are taken one at a time through
 * nextStarted.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.deviceAt;
import static testing.TestSupport.idle;
import static testing.TestSupport.screen;
import static testing.TestSupport.subscribe;
import static testing.TestSupport.withText;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.billing.BillingManager;

import java.io.File;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import app.helpers.AppHelper;
import app.prefs.AppSettings;
import geocoding.GeocodingService;

// The settings screen: what it shows, the place source and tags, Maps, units, notifications,
// permission rows, icon style and theme, feedback and navigation.
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * The Robolectric application; settings, permissions and started intents are all read through
     * it.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        GeocodingService.clearTestData();
        BillingManager.clearTestData();
        // The cached place names and change flags are static on ThisApp and would otherwise carry
        // over from one test to the next.
        ThisApp.placeShortName = null;
        ThisApp.placeFullName = null;
        ThisApp.forceRefresh = ThisApp.settingsChanged = ThisApp.needsRefresh = ThisApp.placeChanged = false;
        // Exact alarms start allowed, so the alarm permission row stays hidden unless a test turns
        // this off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // A 24-hour clock fixes the night-time text format, e.g. "22:30  -  6:00".
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    // A place chosen by search earlier (the app stores coordinates as raw double bits).
    private void searchedPlace(String name, String details, double lat, double lng) {
        // locationSetting false marks the stored place as searched rather than GPS; the name and
        // details are what the place rows display.
        AppSettings.mainSettings(app).edit().putBoolean("locationSetting", false).putString("placeShortName", name).putString("placeExtraDetails", details)
                .putLong("latitude", Double.doubleToLongBits(lat)).putLong("longitude", Double.doubleToLongBits(lng)).commit();
    }

    private SettingsActivity open() {
        // Each call builds a new activity that reads the stored state afresh, which is how a test
        // checks what a later visit shows.
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    private Intent nextStarted() {
        // Takes the next intent the app started; each call consumes one, so the calls must follow
        // the order in which they were started.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void screenShowsTheStoredState() throws Exception {
        // The GPS place as the weather screen's fetch stored it
        AppSettings.mainSettings(app).edit().putString("placeShortName", "Paris").putString("placeExtraDetails", "Ile-de-France, France").commit();
        // Nothing but a place is stored, so the free defaults show: imperial units, night time
        // off, quiet hours off and no tag chip.
        SettingsActivity free = open();
        assertEquals("contact@weatherapp.example", free.binding.emailTextView.getText().toString());
        assertEquals("Free Experience.. Upgrade to True Experience!", free.binding.trueInfoTextView.getText().toString());
        assertEquals("Paris", free.binding.placeNameTextView.getText().toString());
        assertEquals("Ile-de-France, France", free.binding.placeDetailsTextView.getText().toString());
        assertTrue(free.binding.unitLayout.imperialRadioButton.isChecked());
        assertEquals("Night time turned off", free.binding.nightTimeTextView.getText().toString());
        assertEquals("Notifications off", free.binding.nightTimeDescriptionTextView.getText().toString());
        assertEquals("Quiet hours turned OFF", free.binding.quietHoursTextView.getText().toString());
        assertTrue(free.binding.noneChip.isChecked());

        subscribe(app);
        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);
        // Home.shortName equal to the place's name checks the Home chip, and 22:30 becomes the
        // start of the night-time range.
        AppSettings.mainSettings(app).edit().putString("Home.shortName", "Lisbon").putString("unitSetting", "si").putBoolean("weatherNotificationSetting", true)
                .putBoolean("shouldSleep", true).putInt("nightHour", 22).putInt("nightMinute", 30).putBoolean("nightNotificationSetting", true)
                .putString("iconStyle", "icon_style_default").commit();
        // Turned off just before opening, so this screen shows the exact-alarm row with its grant
        // button.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        SettingsActivity settings = open();
        assertEquals("True Experience.. Manage here", settings.binding.trueInfoTextView.getText().toString());
        assertEquals("Lisbon", settings.binding.placeNameTextView.getText().toString());
        assertEquals("Lisboa, Portugal", settings.binding.placeDetailsTextView.getText().toString());
        assertTrue(settings.binding.homeChip.isChecked());
        assertTrue(settings.binding.unitLayout.metricRadioButton.isChecked());
        assertFalse(settings.binding.unitLayout.imperialRadioButton.isChecked());
        assertTrue(settings.binding.weatherNotificationSwitch.isChecked());
        assertFalse(settings.binding.alertNotificationSwitch.isChecked());
        assertEquals("Quiet hours ON", settings.binding.quietHoursTextView.getText().toString());
        assertEquals("22:30  -  6:00", settings.binding.nightTimeTextView.getText().toString());
        assertEquals("Night notification on", settings.binding.nightTimeDescriptionTextView.getText().toString());
        assertEquals(View.VISIBLE, settings.binding.alarmPermissionLayout.getVisibility());
        assertEquals("GRANT PERMISSION", settings.binding.alarmPermissionButtonLayout.buttonTextView.getText().toString());
        // A stroke width of 4 on the tile's background marks the chosen icon style.
        assertEquals(4, shadowOf((GradientDrawable) settings.binding.defaultIconLayout.getBackground()).getStrokeWidth());
        // No theme is stored, and the ultraviolet indicator is the one shown.
        assertEquals(View.VISIBLE, settings.binding.uvSelectedIndicator.getVisibility());
        assertEquals(View.GONE, settings.binding.themeSelectedIndicator.getVisibility());
        // A search place with notifications on: the background-location row is not offered.
        assertEquals(View.GONE, settings.binding.backgroundLocationLayout.getVisibility());
    }

    @Test
    public void gpsFindsTheLocationNamesItAndKeepsShowingIt() {
        // Both location permissions are granted up front, so the GPS row locates at once without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // A device location and a geocoding result at the same coordinates let the lookup name the
        // place "Paris".
        deviceAt(app, 48.85, 2.35);
        GeocodingService.addTestPlace("Paris", "Ile-de-France", "France", "FR", 48.85, 2.35);
        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);

        SettingsActivity settings = open();
        settings.binding.gpsLayout.performClick();
        // "Locating.." appears at once on click; idle() then runs the location fix and the
        // geocoding.
        assertEquals("Locating..", settings.binding.placeNameTextView.getText().toString());
        idle();

        assertTrue(AppSettings.isLocationSetting(app));
        assertEquals("Paris", settings.binding.placeNameTextView.getText().toString());
        assertEquals("Paris", AppSettings.mainSettings(app).getString("placeShortName", ""));
        // The latitude is read back from its raw long bits, and delta 0 demands an exact match.
        assertEquals(48.85, Double.longBitsToDouble(AppSettings.mainSettings(app).getLong("latitude", 0)), 0);
        assertTrue(ThisApp.settingsChanged);
        // Opened again later, the screen shows the GPS place.
        SettingsActivity later = open();
        assertEquals("Paris", later.binding.placeNameTextView.getText().toString());
    }

    @Test
    public void gpsAsksForLocationPermissionAndSaysWhenThePlaceCannotBeFound() {
        // No permission is granted here, and no geocoding result exists at 10, 20, so both the
        // request path and the failure path are reached.
        deviceAt(app, 10.0, 20.0);
        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);

        SettingsActivity settings = open();
        settings.binding.gpsLayout.performClick();
        idle();
        // The GPS row asks for fine location with request code 11.
        assertEquals(11, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The grant is simulated in two steps: the shadow app grants the permission, then the
        // result callback is called directly, as the system would.
        settings.onRequestPermissionsResult(11, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        // When the place cannot be named, a message is shown and the stored place becomes "Planet
        // Earth", replacing the earlier Lisbon.
        assertTrue(screen(settings).contains("Failed to get location"));
        assertEquals("Planet Earth", AppSettings.mainSettings(app).getString("placeShortName", ""));
    }

    @Test
    public void searchFindsAPlaceAndSelectSavesIt() {
        GeocodingService.addTestPlace("Lisbon", "Lisboa", "Portugal", "PT", 38.72, -9.14);
        SettingsActivity settings = open();
        settings.binding.searchLayout.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText box = dialog.findViewById(R.id.search_diag_search_box);
        Button select = dialog.findViewById(R.id.search_diag_select_button);
        TextView result = dialog.findViewById(R.id.search_diag_results_text_view);

        box.setText("nowhere");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        // idle() runs the geocoding search, so the result text is set before it is read.
        idle();
        assertEquals("No results", result.getText().toString());
        // Select may be GONE or INVISIBLE, so only VISIBLE is ruled out.
        assertTrue(select.getVisibility() != View.VISIBLE);

        box.setText("lisb");
        box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        idle();
        assertTrue(result.getText().toString().contains("Lisbon"));
        select.performClick();
        idle();

        assertFalse(dialog.isShowing());
        // A searched place turns GPS off, clears any tag so None is checked, and raises
        // placeChanged.
        assertFalse(AppSettings.isLocationSetting(app));
        assertEquals("Lisbon", AppSettings.mainSettings(app).getString("placeShortName", ""));
        assertEquals("Lisbon", settings.binding.placeNameTextView.getText().toString());
        assertTrue(settings.binding.noneChip.isChecked());
        assertTrue(ThisApp.placeChanged);
    }

    @Test
    public void homeAndWorkTagsNeedTheTrueExperience() {
        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);
        SettingsActivity settings = open();
        // On a free account the Home chip shows the upgrade message, leaves None checked and
        // stores nothing.
        settings.binding.homeChip.performClick();
        assertTrue(screen(settings).contains("This needs the True Experience"));
        assertTrue(settings.binding.noneChip.isChecked());
        assertFalse(AppSettings.mainSettings(app).contains("Home.shortName"));
    }

    @Test
    public void placeIsTaggedHomeThenWorkThenOther() throws Exception {
        subscribe(app);
        SettingsActivity unset = open();
        // Tagging with no stored place is refused with "Place not available".
        unset.binding.homeChip.performClick();
        assertTrue(screen(unset).contains("Place not available"));
        assertFalse(AppSettings.mainSettings(app).contains("Home.shortName"));

        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);
        SettingsActivity settings = open();
        settings.binding.homeChip.performClick();
        assertEquals("Lisbon", AppSettings.mainSettings(app).getString("Home.shortName", ""));
        // Tags exclude each other: tagging Work removes the Home key, and None then removes Work.
        settings.binding.workChip.performClick();
        assertEquals("Lisbon", AppSettings.mainSettings(app).getString("Work.shortName", ""));
        assertFalse(AppSettings.mainSettings(app).contains("Home.shortName"));
        assertTrue(settings.binding.workChip.isChecked());
        settings.binding.noneChip.performClick();
        assertFalse(AppSettings.mainSettings(app).contains("Work.shortName"));
        assertTrue(settings.binding.noneChip.isChecked());
    }

    @Test
    public void placeNameOpensMapsOrSaysWhyNot() {
        searchedPlace("Lisbon", "Lisboa, Portugal", 38.72, -9.14);
        SettingsActivity settings = open();
        settings.binding.placeNameTextView.performClick();
        Intent maps = nextStarted();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        // The geo URI is built from the stored coordinates as "geo:lat,lng" and aimed at the
        // Google Maps package.
        assertEquals(Uri.parse("geo:38.72,-9.14"), maps.getData());
        assertEquals("com.google.android.apps.maps", maps.getPackage());

        // With checkActivities on, Robolectric fails startActivity for intents that no registered
        // activity handles, so the Maps intent fails and a toast is shown instead.
        shadowOf(app).checkActivities(true);
        settings.binding.placeNameTextView.performClick();
        assertEquals("Maps app not found..", ShadowToast.getTextOfLatestToast());

        // The unset place, as a GPS reset leaves it
        searchedPlace("Planet Earth", "The Solar System", 95.0, 190.0);
        // Coordinates of 95 and 190 lie outside the valid latitude and longitude ranges, and the
        // app answers as if no place were stored.
        settings.binding.placeNameTextView.performClick();
        assertEquals("Location not found..", ShadowToast.getTextOfLatestToast());
        // No place stored at all
        AppSettings.mainSettings(app).edit().remove("latitude").remove("longitude").commit();
        settings.binding.placeNameTextView.performClick();
        assertEquals("Location not found..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void unitsStayExclusiveAndForceAReload() {
        SettingsActivity settings = open();
        // Each radio stores its unit code, "si", "uk" or "us", and raises needsRefresh; checking
        // one unchecks the others.
        settings.binding.unitLayout.metricRadioButton.performClick();
        assertEquals("si", AppSettings.getUnitSetting(app));
        assertTrue(ThisApp.needsRefresh);
        settings.binding.unitLayout.ukRadioButton.performClick();
        assertEquals("uk", AppSettings.getUnitSetting(app));
        assertTrue(settings.binding.unitLayout.ukRadioButton.isChecked());
        assertFalse(settings.binding.unitLayout.metricRadioButton.isChecked());
        settings.binding.unitLayout.imperialRadioButton.performClick();
        assertEquals("us", AppSettings.getUnitSetting(app));
        assertFalse(settings.binding.unitLayout.ukRadioButton.isChecked());
    }

    @Test
    public void notificationSwitchesNeedTheTrueExperience() {
        SettingsActivity settings = open();
        // On a free account both switches show the upgrade message, fall back to off and store
        // nothing.
        settings.binding.weatherNotificationSwitch.performClick();
        assertTrue(screen(settings).contains("This needs the True Experience"));
        assertFalse(settings.binding.weatherNotificationSwitch.isChecked());
        settings.binding.alertNotificationSwitch.performClick();
        assertFalse(settings.binding.alertNotificationSwitch.isChecked());
        assertFalse(AppSettings.isWeatherNotificationOn(app));
        assertFalse(AppSettings.mainSettings(app).getBoolean("alertNotificationSetting", false));
    }

    @Test
    public void notificationSwitchesAskForPermissionThenTurnOnAndOff() throws Exception {
        subscribe(app);
        SettingsActivity settings = open();
        settings.binding.weatherNotificationSwitch.performClick();
        // The weather switch first asks for POST_NOTIFICATIONS with request code 31 and stays off
        // until the result arrives.
        assertEquals(31, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);
        // A denial leaves the switch off and asks no more
        Object asked = shadowOf(settings).getLastRequestedPermission();
        settings.onRequestPermissionsResult(31, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        // assertSame checks that the last request is still the same object, so the denial made no
        // new request.
        assertSame(asked, shadowOf(settings).getLastRequestedPermission());
        assertFalse(settings.binding.weatherNotificationSwitch.isChecked());
        assertFalse(AppSettings.isWeatherNotificationOn(app));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // On a grant the switch turns on, the setting is stored and an alarm is scheduled.
        settings.onRequestPermissionsResult(31, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(settings.binding.weatherNotificationSwitch.isChecked());
        assertTrue(AppSettings.isWeatherNotificationOn(app));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertNotNull(shadowOf(alarms).peekNextScheduledAlarm());

        settings.binding.alertNotificationSwitch.performClick();
        assertTrue(AppSettings.mainSettings(app).getBoolean("alertNotificationSetting", false));

        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Two posted notifications show what each switch cancels: turning weather off removes id
        // 44 only, and turning alerts off removes id 55.
        notifications.notify(44, new Notification.Builder(app, "any").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        notifications.notify(55, new Notification.Builder(app, "any").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        settings.binding.weatherNotificationSwitch.performClick();
        assertFalse(AppSettings.isWeatherNotificationOn(app));
        assertNull(shadowOf(notifications).getNotification(44));
        assertNotNull(shadowOf(notifications).getNotification(55));
        settings.binding.alertNotificationSwitch.performClick();
        assertNull(shadowOf(notifications).getNotification(55));
    }

    @Test
    public void notificationInfoDialogsAndQuietHours() throws Exception {
        SettingsActivity free = open();
        // The info link is found by its text, and clicking it opens a dialog.
        withText(free.binding.root, "About this notification").performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        free.binding.quietHoursTextView.performClick();
        // The quiet-hours checkbox is disabled on a free account; once the account is paid it is
        // enabled, and checking it stores shouldSleep and updates the row text.
        assertFalse(((CheckBox) ShadowDialog.getLatestDialog().findViewById(R.id.diag_upcoming_alert_noti_check_box)).isEnabled());

        subscribe(app);
        SettingsActivity settings = open();
        settings.binding.quietHoursTextView.performClick();
        CheckBox quiet = ShadowDialog.getLatestDialog().findViewById(R.id.diag_upcoming_alert_noti_check_box);
        assertTrue(quiet.isEnabled());
        quiet.performClick();
        assertTrue(AppSettings.mainSettings(app).getBoolean("shouldSleep", false));
        assertEquals("Quiet hours ON", settings.binding.quietHoursTextView.getText().toString());
    }

    @Test
    public void backgroundLocationRowAsksForAccessAllTheTime() throws Exception {
        subscribe(app);
        // GPS as the place source plus weather notifications makes the background-location row
        // appear; its button opens an explanation dialog first.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.POST_NOTIFICATIONS);
        AppSettings.mainSettings(app).edit().putBoolean("locationSetting", true).putBoolean("weatherNotificationSetting", true).commit();
        SettingsActivity settings = open();
        assertEquals(View.VISIBLE, settings.binding.backgroundLocationLayout.getVisibility());
        assertEquals(app.getString(R.string.background_location_info), settings.binding.backgroundLocationText.getText().toString());
        TextView allow = settings.binding.backgroundLocationButtonLayout.buttonTextView;
        assertEquals("SEE MORE AND ALLOW ACCESS", allow.getText().toString());

        allow.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.diag_location_permission_button).performClick();
        idle();
        // The dialog's button makes the request, with code 14 for ACCESS_BACKGROUND_LOCATION.
        assertEquals(14, shadowOf(settings).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(settings).getLastRequestedPermission().requestedPermissions[0]);

        // A denial sends the user to the app's system details page, addressed by a package: URI.
        settings.onRequestPermissionsResult(14, new String[]{Manifest.permission.ACCESS_BACKGROUND_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        Intent details = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.galderen.weather_forecast", details.getDataString());

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        SettingsActivity granted = open();
        // Once access is granted, a new screen shows the granted text and hides the button.
        assertEquals(app.getString(R.string.background_location_info_granted), granted.binding.backgroundLocationText.getText().toString());
        assertEquals(View.GONE, granted.binding.backgroundLocationButtonLayout.buttonLayout.getVisibility());
        // Back to a searched place: the permission is no longer needed
        AppSettings.setLocationSetting(app, false);
        // The text changes on the screen already open, so it follows the setting as it changes.
        assertEquals(app.getString(R.string.background_location_info_remove), granted.binding.backgroundLocationText.getText().toString());
    }

    @Test
    public void exactAlarmRowOpensTheSystemPageAndHidesWhenAllowed() {
        // With exact alarms disallowed, the row's button opens the system's exact-alarm request
        // page; once they are allowed, a new screen hides the row.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        SettingsActivity settings = open();
        settings.binding.alarmPermissionButtonLayout.buttonTextView.performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, nextStarted().getAction());

        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        assertEquals(View.GONE, open().binding.alarmPermissionLayout.getVisibility());
    }

    @Test
    public void iconStyleAndThemeAreChosen() {
        // The controller is kept because choosing a theme recreates the activity, after which
        // controller.get() returns the new instance.
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity settings = controller.get();
        settings.binding.defaultIconLayout.performClick();
        assertEquals("icon_style_default", AppSettings.mainSettings(app).getString("iconStyle", ""));
        // The chosen tile gets stroke width 4 and the other tile 0.
        assertEquals(4, shadowOf((GradientDrawable) settings.binding.defaultIconLayout.getBackground()).getStrokeWidth());
        assertEquals(0, shadowOf((GradientDrawable) settings.binding.materialIconsLayout.getBackground()).getStrokeWidth());
        assertTrue(ThisApp.settingsChanged);
        settings.binding.materialIconsLayout.performClick();
        assertEquals("icon_style_a", AppSettings.mainSettings(app).getString("iconStyle", ""));

        settings.binding.themeMonetLayout.performClick();
        // The theme is stored at once; idle() lets the recreation run before the new instance is
        // read.
        assertEquals("weather_theme_monet", AppSettings.mainSettings(app).getString("weatherTheme", ""));
        idle();
        SettingsActivity recreated = controller.get();
        assertTrue(recreated != settings);
        assertEquals(View.VISIBLE, recreated.binding.themeSelectedIndicator.getVisibility());
        assertEquals(View.GONE, recreated.binding.uvSelectedIndicator.getVisibility());
        recreated.binding.themeUvLayout.performClick();
        assertEquals("weather_theme_ultraviolet", AppSettings.mainSettings(app).getString("weatherTheme", ""));
        idle();
        assertEquals(View.VISIBLE, controller.get().binding.uvSelectedIndicator.getVisibility());
    }

    @Test
    public void feedbackMailsTheChosenDetailsWithTheLogsAndDeletesThem() {
        // FileProvider keeps its roots for the process; each Robolectric test has new folders.
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        // Writes a log line to the logs file so the feedback dialog has something to show and
        // attach.
        AppHelper.writeLog(app, "Background task ran", true);
        SettingsActivity settings = open();
        settings.binding.emailTextView.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = ((TextView) dialog.findViewById(R.id.log_reader_tv)).getText().toString();
        // The dialog shows the logs under a leading "\nLOGS\n" header.
        assertTrue(shown.startsWith("\nLOGS\n"));
        assertTrue(shown.contains("Background task ran"));

        // The chosen chips set the ", Bug" subject ending, the logs attachment and the body lines
        // checked below.
        dialog.findViewById(R.id.bug_chip).performClick();
        dialog.findViewById(R.id.logs_chip).performClick();
        dialog.findViewById(R.id.model_chip).performClick();
        dialog.findViewById(R.id.os_version_chip).performClick();
        dialog.findViewById(R.id.form_factor_chip).performClick();
        dialog.findViewById(R.id.email_btn).performClick();
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // A mailto: selector on ACTION_SEND limits the choice to mail apps while still carrying
        // the attachment.
        assertEquals("mailto:", mail.getSelector().getDataString());
        assertEquals("contact@weatherapp.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).endsWith(", Bug"));
        // The logs are attached as a content URI through the app's FileProvider authority.
        assertEquals(Uri.parse("content://com.galderen.weather_forecast.provider/logs/logs.txt"), mail.getParcelableExtra(Intent.EXTRA_STREAM));
        String body = mail.getStringExtra(Intent.EXTRA_TEXT);
        // The body has one line per chosen detail, beginning with Model and ending with Form
        // Factor, with a SOC line between them on this SDK.
        assertTrue(body, body.startsWith("Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\nSOC: "));
        assertTrue(body, body.endsWith("\nOS: Android " + Build.VERSION.RELEASE + "\nForm Factor: Phone"));

        // Before Android 12 there is no SOC line: the OS line still starts a line of its own.
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is set to 30 and restored in finally, so a failing click cannot leave the
        // changed version for later code.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 30);
        try {
            dialog.findViewById(R.id.email_btn).performClick();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        assertEquals("Model: " + Build.MANUFACTURER + " " + Build.MODEL + "\nOS: Android " + Build.VERSION.RELEASE + "\nForm Factor: Phone",
                nextStarted().getStringExtra(Intent.EXTRA_TEXT));

        // Deleting removes logs.txt from the external files folder, shows a toast and closes the
        // dialog.
        dialog.findViewById(R.id.logs_delete_fl_btn).performClick();
        assertFalse(new File(app.getExternalFilesDir(null), "logs.txt").exists());
        assertEquals("Deleted all logs", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        settings.binding.emailTextView.performClick();
        Dialog empty = ShadowDialog.getLatestDialog();
        // With no logs, the reader shows "No logs.." and the logs chip is hidden.
        assertEquals("No logs..", ((TextView) empty.findViewById(R.id.log_reader_tv)).getText().toString());
        assertEquals(View.GONE, empty.findViewById(R.id.logs_chip).getVisibility());
    }

    @Test
    public void nightTimeRowAndUpgradeLineOpenTheirScreens() {
        // The night-time row's click listener is on the parent of its text, so the parent is
        // clicked.
        SettingsActivity settings = open();
        ((View) settings.binding.nightTimeTextView.getParent()).performClick();
        assertEquals(NightTimeActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The upgrade line opens the store screen.
        settings.binding.trueInfoTextView.performClick();
        assertEquals(StoreActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
