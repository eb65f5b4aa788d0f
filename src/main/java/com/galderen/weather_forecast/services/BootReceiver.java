/*
 * Sets the app's scheduled work again after a device restart. On the boot-completed broadcast it
 * schedules the background tasks first and the notifications second; a null intent or any other
 * action does nothing.
 */
package com.galderen.weather_forecast.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.callbacks.AppHelpers;
import app.prefs.AppSettings;

// BootReceiver - alarms do not survive a restart: after boot it sets the background refresh and
// the day and night notification alarms again. WeatherActivity enables it on every launch.

public class BootReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            AppHelpers.scheduleBackgroundTasks(context, false);
            AppSettings.scheduleNotifications(context);
        }
    }
}
