/*
 * Tests NightTimeActivity by building a new screen after each settings change. Free users see
 * placeholder times and get an upgrade prompt from the pickers and switches. Subscribers see the
 * night time, and either the next alarm-clock time or their own morning time, depending on
 * morningAlarmSync. Changes made through the pickers, the popup menu and the switches land in the
 * main settings and in the background task's alarms for dayNight 1 (morning) and 2 (night). Setup
 * allows exact alarms and forces the 24-hour clock, so times read "23:15" and "7:05".
 */
package com.galderen.weather_forecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.TestSupport.screen;
import static testing.TestSupport.subscribe;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.billing.BillingManager;
import app.prefs.AppSettings;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import testing.TestSupport;

// The night-time screen: night and morning times, the next-alarm row and its sync menu, the night
// and morning notification switches.
@RunWith(RobolectricTestRunner.class)
public class NightTimeTest {

    private Application app;
    private AlarmManager alarms;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        BillingManager.clearTestData();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // The 24-hour setting fixes the format the assertions expect, "23:15" rather than a
        // 12-hour form.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
    }

    private NightTimeActivity open() {
        return Robolectric.buildActivity(NightTimeActivity.class).setup().get();
    }

    /**
     * All time rows share one row layout, so the shown time is always read from its timeText.
     */
    private static String text(alarms.ItemTimeRowBinding row) {
        return row.timeText.getText().toString();
    }

    // The clock app sets the user's next alarm for 7:05 tomorrow
    private void alarmClockAt705() {
        // Tomorrow at 7:05 is always in the future whatever the current time; setAlarmClock makes
        // it the device's next alarm clock, which the screen reads.
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_MONTH, 1);
        time.set(Calendar.HOUR_OF_DAY, 7);
        time.set(Calendar.MINUTE, 5);
        PendingIntent show = PendingIntent.getActivity(app, 9, new Intent(app, NightTimeActivity.class), PendingIntent.FLAG_IMMUTABLE);
        alarms.setAlarmClock(new AlarmManager.AlarmClockInfo(time.getTimeInMillis(), show), show);
    }

    // The alarm of the background task for dayNight 1 (morning) or 2 (night), or null
    private ShadowAlarmManager.ScheduledAlarm taskAlarm(int dayNight) {
        return TestSupport.taskAlarm(app, dayNight);
    }

    @Test
    public void screenShowsPlaceholdersToFreeUsersAndTheTimesToSubscribers() throws Exception {
        // Night notifications are stored as on but there is no subscription: the switch shows the
        // stored state while the times stay placeholders and the sync toggle is invisible.
        AppSettings.mainSettings(app).edit().putBoolean("nightNotificationSetting", true).commit();
        NightTimeActivity free = open();
        assertEquals("-:-- --", text(free.binding.nightTimeLayout));
        assertEquals("-:-- --", text(free.binding.morningAlarmTimeLayout));
        assertEquals("Fallback to  -:-- --", text(free.binding.morningFallbackTimeLayout));
        assertEquals(View.INVISIBLE, free.binding.alarmToggleIv.getVisibility());
        assertTrue(free.binding.nightNotificationSwitch.isChecked());
        assertFalse(free.binding.morningNotificationSwitch.isChecked());

        subscribe(app);
        alarmClockAt705();
        // A subscriber with sync on (the default) sees the 7:05 alarm clock, a fallback at the
        // 6:00 default, and a hidden morning-time row.
        AppSettings.mainSettings(app).edit().putInt("nightHour", 23).putInt("nightMinute", 15).commit();
        NightTimeActivity night = open();
        assertEquals("23:15", text(night.binding.nightTimeLayout));
        assertEquals("7:05", text(night.binding.morningAlarmTimeLayout));
        assertEquals("Fallback to 6:00", text(night.binding.morningFallbackTimeLayout));
        assertEquals(View.GONE, night.binding.morningTimeLayout.container.getVisibility());
        assertEquals(View.VISIBLE, night.binding.alarmToggleIv.getVisibility());

        // With sync off the rows swap: the morning-time row shows 6:00 and the alarm row is
        // hidden.
        AppSettings.mainSettings(app).edit().putBoolean("morningAlarmSync", false).commit();
        NightTimeActivity unsynced = open();
        assertEquals("6:00", text(unsynced.binding.morningTimeLayout));
        assertEquals(View.VISIBLE, unsynced.binding.morningTimeLayout.container.getVisibility());
        assertEquals(View.GONE, unsynced.binding.morningAlarmTimeLayout.container.getVisibility());
    }

    @Test
    public void timePickersNeedTheTrueExperience() {
        NightTimeActivity night = open();
        night.binding.nightTimeLayout.timeText.performClick();
        night.binding.morningFallbackTimeLayout.timeText.performClick();
        // For a free user both taps show the upgrade prompt and no picker dialog opens.
        assertTrue(screen(night).contains("This needs the True Experience"));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void nightAndMorningTimesAreSetWithThePickersAndRescheduled() throws Exception {
        subscribe(app);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Sync is off so the morning-time row is visible and can be tapped below.
        AppSettings.mainSettings(app).edit().putBoolean("nightNotificationSetting", true).putBoolean("dayNotificationSetting", true).putBoolean("morningAlarmSync", false).commit();
        NightTimeActivity night = open();

        night.binding.nightTimeLayout.timeText.performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The night picker opens at hour 0 when no night hour is stored; confirming 22:30 saves
        // the hour, updates the row and moves the night alarm (2) to 22:30.
        assertEquals(0, shadowOf(picker).getHourOfDay());
        picker.updateTime(22, 30);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(22, AppSettings.mainSettings(app).getInt("nightHour", 0));
        assertEquals("22:30", text(night.binding.nightTimeLayout));
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(taskAlarm(2).getTriggerAtMs());
        assertEquals(22, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(30, at.get(Calendar.MINUTE));

        night.binding.morningTimeLayout.timeText.performClick();
        picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The morning picker opens at the 6:00 default; confirming 7:15 updates both the morning
        // row and the fallback, and moves the morning alarm (1).
        assertEquals(6, shadowOf(picker).getHourOfDay());
        picker.updateTime(7, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("7:15", text(night.binding.morningTimeLayout));
        assertEquals("Fallback to 7:15", text(night.binding.morningFallbackTimeLayout));
        at.setTimeInMillis(taskAlarm(1).getTriggerAtMs());
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY));
        assertEquals(15, at.get(Calendar.MINUTE));
    }

    @Test
    public void nextAlarmDialogAndTheSyncMenu() throws Exception {
        subscribe(app);
        NightTimeActivity night = open();
        night.binding.morningAlarmTimeLayout.container.performClick();
        // With no alarm clock set, the dialog shows dashes; after one is set for 7:05, the same
        // tap shows 7:05.
        assertEquals("--:-- --", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dial_alarm_time)).getText().toString());
        alarmClockAt705();
        night.binding.morningAlarmTimeLayout.container.performClick();
        Dialog info = ShadowDialog.getLatestDialog();
        assertTrue(info.isShowing());
        assertEquals("7:05", ((TextView) info.findViewById(R.id.dial_alarm_time)).getText().toString());

        night.binding.alarmToggleIv.performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // The menu title follows the current sync state: with sync on it offers to disable it, and
        // performing the item flips the setting and swaps the visible rows.
        assertEquals("Disable morning alarm sync", menu.getMenu().findItem(R.id.morning_alarm_sync).getTitle().toString());
        menu.getMenu().performIdentifierAction(R.id.morning_alarm_sync, 0);
        assertFalse(AppSettings.mainSettings(app).getBoolean("morningAlarmSync", true));
        assertEquals(View.VISIBLE, night.binding.morningTimeLayout.container.getVisibility());
        assertEquals(View.GONE, night.binding.morningAlarmTimeLayout.container.getVisibility());

        night.binding.alarmToggleIv.performClick();
        menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Enable morning alarm sync", menu.getMenu().findItem(R.id.morning_alarm_sync).getTitle().toString());
        menu.getMenu().performIdentifierAction(R.id.morning_alarm_sync, 0);
        assertTrue(AppSettings.mainSettings(app).getBoolean("morningAlarmSync", false));
        assertEquals(View.VISIBLE, night.binding.morningAlarmTimeLayout.container.getVisibility());
    }

    @Test
    public void notificationSwitchesNeedTheTrueExperience() {
        NightTimeActivity night = open();
        // For a free user the switches stay off and neither notification setting changes.
        night.binding.nightNotificationSwitch.performClick();
        assertTrue(screen(night).contains("This needs the True Experience"));
        assertFalse(night.binding.nightNotificationSwitch.isChecked());
        night.binding.morningNotificationSwitch.performClick();
        assertFalse(night.binding.morningNotificationSwitch.isChecked());
        assertFalse(AppSettings.isNightNotificationOn(app));
        assertFalse(AppSettings.isDayNotificationOn(app));
    }

    @Test
    public void notificationSwitchesAskForPermissionThenScheduleAndCancel() throws Exception {
        subscribe(app);
        NightTimeActivity night = open();
        night.binding.nightNotificationSwitch.performClick();
        // Without the permission, the night switch requests POST_NOTIFICATIONS with request code
        // 31.
        assertEquals(31, shadowOf(night).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(night).getLastRequestedPermission().requestedPermissions[0]);
        // A denial leaves the switch off and asks no more
        Object asked = shadowOf(night).getLastRequestedPermission();
        night.onRequestPermissionsResult(31, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial the last request is still the same object, so no new request was made.
        assertSame(asked, shadowOf(night).getLastRequestedPermission());
        assertFalse(night.binding.nightNotificationSwitch.isChecked());
        assertFalse(AppSettings.isNightNotificationOn(app));

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // Once the permission is granted, the result turns the switch and the setting on and
        // schedules the night alarm (2).
        night.onRequestPermissionsResult(31, new String[]{Manifest.permission.POST_NOTIFICATIONS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(night.binding.nightNotificationSwitch.isChecked());
        assertTrue(AppSettings.isNightNotificationOn(app));
        assertTrue(taskAlarm(2) != null);

        // The morning switch turns day notifications and the morning alarm (1) on and off; turning
        // the night switch off cancels the night alarm (2).
        night.binding.morningNotificationSwitch.performClick();
        assertTrue(AppSettings.isDayNotificationOn(app));
        assertTrue(taskAlarm(1) != null);
        night.binding.morningNotificationSwitch.performClick();
        assertFalse(AppSettings.isDayNotificationOn(app));
        assertNull(taskAlarm(1));
        night.binding.nightNotificationSwitch.performClick();
        assertFalse(AppSettings.isNightNotificationOn(app));
        assertNull(taskAlarm(2));
    }

    @Test
    public void upgradeLineOpensTheStore() {
        NightTimeActivity night = open();
        // Clicks the touchable text view showing the upgrade line, and the app then starts
        // StoreActivity.
        for (View view : night.binding.root.getTouchables()) {
            if (view instanceof TextView && "Get True Experience".equals(((TextView) view).getText().toString())) {
                view.performClick();
            }
        }
        assertEquals(StoreActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
