/*
 * Runs the periodic background task when its broadcast arrives. It refreshes subscriptions,
 * reschedules the task chain and stores the day/night status sent in the intent. It cancels the
 * pending notification once its stored time has passed, then reschedules notifications. Weather is
 * then refreshed either from a new location fix, delivered later through a PendingIntent whose
 * updates the location receiver removes, or directly from the cached place when live location is
 * off or background permission is missing.
 */
package com.galderen.weather_forecast.services;

import app.helpers.AppHelper;

import android.Manifest;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import app.callbacks.AppHelpers;

import com.google.android.gms.location.LocationRequest;

import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.location.LocationServices;

import com.google.android.gms.location.FusedLocationProviderClient;

import app.model.KeyedItem;

import app.prefs.AppSettings;
import app.view2.WeatherHelper;

import app.location.PermissionHelper;

public class TaskReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        // Besides the action match, the run also requires AppSettings.E to return true.
        if (intent != null && intent.getAction() != null && intent.getAction().equals("com.galderen.weather_forecast.BACKGROUND_TASK_ACTION") && AppSettings.E(context)) {
            AppHelpers.querySubscriptions(context, true);
            // Reschedules the next run from within this one, keeping the periodic chain going.
            AppHelpers.scheduleBackgroundTasks(context, false);
            //Day, Night status
            int nStatus = intent.getIntExtra("dayNight", 0);
            context.getSharedPreferences("tempSettings", Context.MODE_PRIVATE).edit().putInt("notificationStatus", nStatus).apply();
            //Stop pending notification:
            final long stopTime = AppSettings.tempSettings(context).getLong("notificationTime", 0);
            // With no stored time the default is 0, so the current time is always past it and the
            // cancel runs.
            if (System.currentTimeMillis() >= stopTime) {
                //Cancel Previous Notification
                NotificationManagerCompat notificationHelper = NotificationManagerCompat.from(context);
                // Cancels the notification posted with id 55 and no tag.
                notificationHelper.cancel(null, 55);
            }
            AppSettings.scheduleNotifications(context);
            AppHelper.writeLog(context, nStatus == 1 ? "Background Task initiated, Day notification" : nStatus == 2 ? "Background Task initiated, Night notification" : "Background Task initiated", true);
            final SharedPreferences preferences = context.getSharedPreferences("mainSettings", Context.MODE_PRIVATE);
            // locationSetting defaults to true when never set. If background permission is held
            // but fine location is not, neither branch runs and no weather fetch starts here.
            if (preferences.getBoolean("locationSetting", true) && PermissionHelper.hasBackgroundLocationPermission(context)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    //Create location request
                    final FusedLocationProviderClient locationProvider = LocationServices.getFusedLocationProviderClient(context);
                    final LocationRequest locationRequest = WeatherHelper.createLocationRequest();
                    final PendingIntent locationResultIntent = WeatherHelper.createLocationPendingIntent(context);
                    // The fix arrives asynchronously as a broadcast, not here; the fetch happens
                    // in the location receiver.
                    locationProvider.requestLocationUpdates(locationRequest, locationResultIntent);
                }
            } else {
                AppHelper.writeLog(context, "Using cached location", false);
                // The saved place supplies both the coordinates and the place item passed to the
                // fetch.
                final KeyedItem cLoc = WeatherHelper.loadCurrentPlace(context);
                AppHelpers.fetchWeatherAsync(cLoc.latitude, cLoc.longitude, context, null, cLoc, true);
            }
        }
    }
}
