/*
 * Tests the app's background work by driving it as the system would. Alarms set by
 * AppHelpers.scheduleBackgroundTasks are fired through the alarm shadow, location deliveries are
 * broadcast straight to LocationReceiver, and boot is a broadcast; settle() then lets the started
 * work finish. Results are read back from the cache file, the position and place in the main
 * settings, the widget's pushed layout, the notification shadow and the log file. Each test starts
 * with cleared billing and geocoding data, one test place at 11.5/20.5 and setup marked done.
 * subscribe() is needed before the scheduled task refreshes anything.
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.deviceAt;
import static testing.TestSupport.settle;
import static testing.TestSupport.subscribe;
import static testing.TestSupport.taskAlarm;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.widget.TextView;

import app.billing.BillingManager;
import com.galderen.weather_forecast.services.BootReceiver;
import com.galderen.weather_forecast.services.LocationReceiver;
import com.google.android.gms.location.FusedLocationProviderClient;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import app.callbacks.AppHelpers;
import app.model.WeatherReport;
import app.prefs.AppSettings;
import app.prefs.WeatherHelper;
import geocoding.GeocodingService;
import testing.WeatherKitRule;

// The app's background life: the task's alarms, the location delivery, notifications, boot, log.
@RunWith(RobolectricTestRunner.class)
public class BackgroundTest {

    @Rule
    public final WeatherKitRule weatherKit = new WeatherKitRule();
    private Application app;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both keep static test data across tests, so both are cleared here.
        BillingManager.clearTestData();
        GeocodingService.clearTestData();
        GeocodingService.addTestPlace("Accra", "Greater Accra", "Ghana", "GH", 11.5, 20.5);
        AppSettings.mainSettings(app).edit().putBoolean("isInitialSetupDone", true).commit();
    }

    // Android fires the alarm: its broadcast reaches TaskReceiver.
    private void fire(int dayNight) {
        // The assertion names the dayNight value when no alarm was set, instead of failing later
        // on a null; settle then runs the work that the fired broadcast started.
        ShadowAlarmManager.ScheduledAlarm alarm = taskAlarm(app, dayNight);
        assertNotNull("no alarm for dayNight " + dayNight, alarm);
        shadowOf(alarms).fireAlarm(alarm);
        settle();
    }

    // A style-1 widget already on the home screen.
    private int placedWidget() {
        // The widget id and its style are stored in the widget settings so the background task
        // knows which layout to update.
        int id = WidgetSettingTest.placeWidget(app);
        AppSettings.widgetSettings(app).edit().putStringSet("widgetIds", Collections.singleton(String.valueOf(id))).putString(String.valueOf(id), "widget_style_1").commit();
        return id;
    }

    private String widgetTemperature(int id) {
        // Reads the layout last pushed for this widget id; it returns null when that layout has no
        // temperature view, which the first test relies on before any refresh.
        TextView text = shadowOf(AppWidgetManager.getInstance(app)).getViewFor(id).findViewById(R.id.style_one_current_temperature_tv);
        return text == null ? null : text.getText().toString();
    }

    private String log() throws Exception {
        File file = new File(app.getExternalFilesDir(null), "logs.txt");
        // A missing log counts as empty, so the contains checks fail with the log as their message
        // instead of throwing.
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
    }

    private void locationDelivery() {
        // The explicit component sends the broadcast straight to LocationReceiver with no location
        // fix in it.
        app.sendBroadcast(new Intent("com.galderen.weather_forecast.BACKGROUND_LOCATION_ACTION").setComponent(new ComponentName(app, LocationReceiver.class)));
        settle();
    }

    @Test
    public void theTaskRefreshesOnlyForASubscriberAndSetsTheNextAlarm() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Live location is off, so the task uses the place that the fetch below stores.
        AppSettings.mainSettings(app).edit().putBoolean("locationSetting", false).putBoolean("weatherNotificationSetting", true).commit();
        WeatherHelper.fetchWeather(app, 11.5, 20.5, null);
        // Deleting the cache file after the fetch means any new file can only come from a refresh
        // by the task.
        new File(app.getCacheDir(), "weather_kit_response.text").delete();
        int id = placedWidget();
        AppHelpers.scheduleBackgroundTasks(app, true);

        // Without a subscription the firing refreshes nothing, posts no notification and sets no
        // next alarm.
        fire(0);
        assertFalse(new File(app.getCacheDir(), "weather_kit_response.text").exists());
        assertNull(widgetTemperature(id));
        assertEquals(0, shadowOf(notifications).size());
        assertNull(taskAlarm(app, 0));

        subscribe(app);
        AppHelpers.scheduleBackgroundTasks(app, true);
        fire(0);

        WeatherReport report = WeatherHelper.loadCachedWeather(app);
        String temperature = report.current.temperature + app.getString(R.string.degree_symbol);
        assertEquals(temperature, widgetTemperature(id));
        // Id 44 is the ongoing current-weather notification; its title is the cached temperature
        // with the degree symbol, then ", ", then the condition text. Id 33 stays empty because
        // the day setting is off.
        Notification current = shadowOf(notifications).getNotification(44);
        assertEquals("weatherChannel", current.getChannelId());
        assertTrue((current.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(temperature + ", " + report.current.conditionText, current.extras.getString(Notification.EXTRA_TITLE));
        assertNull(shadowOf(notifications).getNotification(33));
        ShadowAlarmManager.ScheduledAlarm next = taskAlarm(app, 0);
        assertNotNull(next);
        // The next regular alarm is set more than 29 minutes ahead.
        assertTrue(next.triggerAtTime > System.currentTimeMillis() + 29 * 60 * 1000L);
    }

    @Test
    public void aLocationFixIsStoredFetchedAndItsRequestRemovedAndWithoutOneTheStoredPlaceIsUsed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        // deviceAt gives the location client a fix at the test place, so the task stores that
        // position and names it.
        deviceAt(app, 11.5, 20.5);
        subscribe(app);
        int id = placedWidget();
        AppHelpers.scheduleBackgroundTasks(app, true);

        fire(0);

        // The position is stored as the raw long bits of the double, so it is read back through
        // longBitsToDouble.
        assertEquals(11.5, Double.longBitsToDouble(AppSettings.mainSettings(app).getLong("latitude", 0)), 0);
        assertEquals(20.5, Double.longBitsToDouble(AppSettings.mainSettings(app).getLong("longitude", 0)), 0);
        assertEquals("Accra", AppSettings.mainSettings(app).getString("placeShortName", null));
        assertNotNull(widgetTemperature(id));
        // The location client keeps pending requests in a static field named requests; reading it
        // by reflection shows the task removed its request once the fix came.
        Field requests = FusedLocationProviderClient.class.getDeclaredField("requests");
        requests.setAccessible(true);
        assertTrue(((Set<?>) requests.get(null)).isEmpty());

        // A delivery with no fix in it: the stored position is fetched and named again.
        GeocodingService.clearTestData();
        GeocodingService.addTestPlace("Tamale", "Northern", "Ghana", "GH", 11.5, 20.5);
        // With no fix in the delivery, the stored 11.5/20.5 is fetched again and named by the new
        // test place, Tamale.
        locationDelivery();
        assertEquals("Tamale", AppSettings.mainSettings(app).getString("placeShortName", null));
        assertEquals(11.5, Double.longBitsToDouble(AppSettings.mainSettings(app).getLong("latitude", 0)), 0);
    }

    @Test
    public void notificationsFollowTheSettingsTheSleepWindowAndThePermission() throws Exception {
        // A place with alerts (odd latitude) where the weather service has rain in the next hour.
        double lng = 0.5;
        // Steps the longitude by 3 degrees from 0.5 until the response has a next-hour condition
        // code of "Rain", and fails if none is found below 180.
        while (!"Rain".equals(nextHourCode(lng))) {
            lng += 3;
            assertTrue("no rain found", lng < 180);
        }
        GeocodingService.clearTestData();
        GeocodingService.addTestPlace("Wetton", "North", "Ghana", "GH", 11.5, lng);
        WeatherHelper.fetchWeather(app, 11.5, lng, null);
        AppSettings.mainSettings(app).edit().putBoolean("locationSetting", false).putBoolean("weatherNotificationSetting", true)
                .putBoolean("alertNotificationSetting", true).putBoolean("dayNotificationSetting", true)
                .putBoolean("shouldSleep", true).putInt("nightHour", 6).putInt("morningHour", 6).commit();
        subscribe(app);

        // Opening WeatherActivity without the notification permission creates no channels, so the
        // morning firing posts nothing and records no alerts as notified.
        Robolectric.buildActivity(WeatherActivity.class).setup();
        settle();
        fire(1);
        assertEquals(0, shadowOf(notifications).size());
        assertTrue(shadowOf(notifications).getNotificationChannels().isEmpty());
        assertFalse(app.getSharedPreferences("severeAlertSettings", 0).contains("alerts"));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // With the permission granted, opening the screen creates four channels in the weather and
        // alert groups.
        Robolectric.buildActivity(WeatherActivity.class).setup();
        settle();
        assertEquals(4, shadowOf(notifications).getNotificationChannels().size());
        assertNotNull(shadowOf(notifications).getNotificationChannelGroup("weatherGroup"));
        assertNotNull(shadowOf(notifications).getNotificationChannelGroup("alertGroup"));
        fire(1);

        assertTrue((shadowOf(notifications).getNotification(44).flags & Notification.FLAG_ONGOING_EVENT) != 0);
        Notification nextHour = shadowOf(notifications).getNotification(55);
        // While shouldSleep is on, the next-hour rain notification goes to the quiet channel;
        // after it is turned off, the same id goes to the alert channel.
        assertEquals("quietChannel", nextHour.getChannelId());
        assertEquals("Rain alert", nextHour.extras.getString(Notification.EXTRA_TITLE));
        Notification day = shadowOf(notifications).getNotification(33);
        assertEquals("dayNightChannel", day.getChannelId());
        assertEquals("Today's Weather + Forecast", day.extras.getString(Notification.EXTRA_TITLE));
        // The three notified alerts are stored in severeAlertSettings under "alerts", and after
        // cancelAll the next firing posts none of them again.
        assertEquals(3, app.getSharedPreferences("severeAlertSettings", 0).getStringSet("alerts", null).size());
        assertTrue(alertCount() > 0);

        // The user clears them; the same alerts are not notified again, the rest comes back.
        notifications.cancelAll();
        AppSettings.mainSettings(app).edit().putBoolean("shouldSleep", false).commit();
        fire(1);
        assertEquals(0, alertCount());
        assertEquals("alertChannel", shadowOf(notifications).getNotification(55).getChannelId());
        assertNotNull(shadowOf(notifications).getNotification(33));
    }

    private String nextHourCode(double lng) throws Exception {
        WeatherReport report = AppHelpers.parseWeatherKitResponse(app, AppHelpers.fetchWeatherKitJson(app, 11.5, lng, "GH"), "si");
        return report.nextHour == null ? null : (String) report.nextHour.icon.conditionCode;
    }

    // Severe-weather alerts are posted under ids 0 to 29.
    private int alertCount() {
        int count = 0;
        for (StatusBarNotification shown : shadowOf(notifications).getActiveNotifications()) {
            count += shown.getId() < 30 && "alertChannel".equals(shown.getNotification().getChannelId()) ? 1 : 0;
        }
        return count;
    }

    @Test
    public void bootRearmsTheAlarmsTheSettingsCallFor() {
        // The app has been opened once: it enables the boot receiver.
        app.getPackageManager().setComponentEnabledSetting(new ComponentName(app, BootReceiver.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        // With no notification settings on, boot schedules no alarms.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());

        // With weather and night notifications on and night set to 21:30, boot rearms the regular
        // task (0) and the night task (2) at 21:30, but not the morning task (1), whose setting is
        // off.
        AppSettings.mainSettings(app).edit().putBoolean("weatherNotificationSetting", true).putBoolean("nightNotificationSetting", true)
                .putInt("nightHour", 21).putInt("nightMinute", 30).commit();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(taskAlarm(app, 0));
        assertNull(taskAlarm(app, 1));
        Calendar night = Calendar.getInstance();
        night.setTimeInMillis(taskAlarm(app, 2).triggerAtTime);
        assertEquals(21, night.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, night.get(Calendar.MINUTE));
    }

    @Test
    public void backgroundRunsWriteTheLogAndAPlaceThatCannotBeNamedIsLoggedAsAnError() throws Exception {
        subscribe(app);
        // The stored position has no test place, so the run logs that it is using live location
        // and then logs an error from RefreshWeatherTask.background because the place cannot be
        // named.
        AppSettings.mainSettings(app).edit().putLong("latitude", Double.doubleToLongBits(3.5)).putLong("longitude", Double.doubleToLongBits(4.5)).commit();
        GeocodingService.clearTestData();

        locationDelivery();
        assertTrue(log(), log().contains(" -  Using live location\n"));
        assertTrue(log(), log().contains("Error: ") && log().contains("RefreshWeatherTask.background"));

        GeocodingService.addTestPlace("Lome", "Maritime", "Togo", "TG", 3.5, 4.5);
        locationDelivery();
        // Once a place exists, the log ends with the update line and the place name is stored.
        assertTrue(log(), log().endsWith(" -  Updated weather\n"));
        assertEquals("Lome", AppSettings.mainSettings(app).getString("placeShortName", null));
    }
}
